/*
 * Holds the effect category reply: Data wraps arr, and each ArrBean pairs an id with a
 * categoryName.
 */
package com.bratezo.patient.business.square.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the recipe effect categories: data.arr[].categoryName.
 */
public class MfgGongXiaoEntity extends ResponseEntity<MfgGongXiaoEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * Read-only; there are no setters.
         */
        public static class ArrBean {

            private String id;
            private String categoryName;

            public String getId() {
                return id;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }
    }
}
