/*
 * Holds the category list reply: Data wraps arr, and each ArrBean pairs an id with a categoryName.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of /dict/sccategory: technique categories in data.arr.
 */
public class TypeEntity extends ResponseEntity<TypeEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * The getters only return parsed values; there are no setters.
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
