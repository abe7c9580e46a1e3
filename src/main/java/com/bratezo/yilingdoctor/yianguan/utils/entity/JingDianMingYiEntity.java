/*
 * Models the parsed reply that lists famous doctors' cases: the shared response type wraps a Data,
 * whose arr holds one ArrBean per case, with each case's fields kept as read-only strings.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /medicalrecord/listfamous 的返回 (经典名医医案): data.arr[].{id, title, treatTime, createTime, patientName, age, sex}.
 */
public class JingDianMingYiEntity extends ResponseEntity<JingDianMingYiEntity.Data> {

    public static class Data {

        /**
         * Nothing in this class assigns it, so it stays null until the reply is read into it;
         * getArr returns it as is, so callers check for null before looping.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String id;
            private String title;
            private String treatTime;
            private String createTime;
            private String patientName;
            /**
             * Age comes as text like every other field here, so any arithmetic on it needs parsing
             * by the caller.
             */
            private String age;
            private String sex;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTreatTime() {
                return treatTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPatientName() {
                return patientName;
            }

            public String getAge() {
                return age;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
