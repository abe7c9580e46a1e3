/*
 * Types the platform department list reply. ResponseEntity supplies the envelope, and Data holds
 * the arr list of department ids and names as text.
 */
package com.bratezo.patient.business.keshi;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the platform department list: data.arr[].{id, departmentName}.
 */
public class PingTaiKeShiEntity extends ResponseEntity<PingTaiKeShiEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * Static nested class, so it is created without any outer instance.
         */
        public static class ArrBean {

            private String id;
            private String departmentName;

            public String getId() {
                return id;
            }

            public String getDepartmentName() {
                return departmentName;
            }
        }
    }
}
