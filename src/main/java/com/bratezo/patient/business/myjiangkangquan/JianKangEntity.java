/*
 * Holds the article list reply: Data wraps arr, and each ArrBean has only a title, a creation time
 * and a detail string. There are no setters.
 */
package com.bratezo.patient.business.myjiangkangquan;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the health article list: data.arr[].{title, createTime, detail}.
 */
public class JianKangEntity extends ResponseEntity<JianKangEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String title;
            private String createTime;
            private String detail;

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
