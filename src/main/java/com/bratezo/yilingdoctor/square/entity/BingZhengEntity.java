/*
 * A typed reply holding a list of dictionary entries with id, name and symptomName, all read-only
 * strings. Data is the type argument of ResponseEntity.
 */
package com.bratezo.yilingdoctor.square.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /dict/cmillness 与 /dict/symptom 的返回: data.arr[].{id, name, symptomName}.
 */
public class BingZhengEntity extends ResponseEntity<BingZhengEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String id;
            private String name;
            private String symptomName;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSymptomName() {
                return symptomName;
            }
        }
    }
}
