/*
 * Types the child list reply. ResponseEntity supplies the envelope, and Data holds the arr list,
 * each item giving a child's id, name and birthday as text.
 */
package com.bratezo.patient.business.ertongyimiao.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the child list: data.arr[].{id, name, birthday}.
 */
public class ChildEntity extends ResponseEntity<ChildEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String id;
            private String name;
            private String birthday;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * The only setter; name can be replaced after parsing, while id and birthday stay as
             * received.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getBirthday() {
                return birthday;
            }
        }
    }
}
