/*
 * Describes the shape of the evaluation list response: a ResponseEntity whose data is Data, which
 * holds the arr list of ArrBean records. Every field is private and has only a getter, so nothing
 * here changes the values after they are filled in.
 */
package com.bratezo.yilingdoctor.account.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /evaluate/list 的返回: data.arr[].{name, serviceType, note, satisfaction, createTime, photoUrl}.
 */
public class EvaluationEntity extends ResponseEntity<EvaluationEntity.Data> {

    public static class Data {

        /**
         * Stays null when the response has no arr, so callers must check for null before
         * iterating.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String name;
            private String serviceType;
            private String note;
            /**
             * Satisfaction and creation time are kept as the text received; nothing here parses
             * them into numbers or dates.
             */
            private String satisfaction;
            private String createTime;
            private String photoUrl;

            public String getName() {
                return name;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getNote() {
                return note;
            }

            public String getSatisfaction() {
                return satisfaction;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }
        }
    }
}
