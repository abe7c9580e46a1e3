/*
 * Models the parsed reply that lists a doctor's own cases, with the same shape as the famous-case
 * reply: Data wraps arr, one YiAnGuanBean per case, every field a read-only string.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /medicalrecord/listdoctor 的返回 (医生自己的医案): data.arr[].{id, title, treatTime, createTime, patientName, age, sex}.
 */
public class YiAnGuanEntity extends ResponseEntity<YiAnGuanEntity.Data> {

    public static class Data {

        /**
         * Null until the reply is read into it, since nothing here sets it; getArr hands back this
         * list itself, so a null check comes before any loop.
         */
        private List<YiAnGuanBean> arr;

        public List<YiAnGuanBean> getArr() {
            return arr;
        }

        public static class YiAnGuanBean {

            private String id;
            private String title;
            private String treatTime;
            private String createTime;
            private String patientName;
            private String age;
            /**
             * Sex is a plain string, and no set of allowed values is checked here.
             */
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
