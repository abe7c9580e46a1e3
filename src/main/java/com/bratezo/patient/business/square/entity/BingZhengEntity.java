/*
 * Holds the illness search reply: Data wraps arr, and each ArrBean pairs an id with a name.
 */
package com.bratezo.patient.business.square.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the illness search: data.arr[].{id, name}.
 */
public class BingZhengEntity extends ResponseEntity<BingZhengEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * name is the only field a caller can change after parsing.
             */
            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
