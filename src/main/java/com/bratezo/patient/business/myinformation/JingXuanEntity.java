/*
 * Holds the message list reply: Data wraps arr, and each ArrBean carries one message's picture,
 * title, createTime and detail. All of them are strings with no setters.
 */
package com.bratezo.patient.business.myinformation;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of /platformmessage/list: platform messages in data.arr; detail already holds a "?".
 */
public class JingXuanEntity extends ResponseEntity<JingXuanEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            /**
             * picture is a single string, not a list.
             */
            private String picture;
            private String title;
            private String createTime;
            private String detail;

            public String getPicture() {
                return picture;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
