/*
 * Models the page reply as nested types: the outer class binds ResponseEntity's type parameter to
 * Data, Data holds the list arr, and each ArrBean is one item. No code here sets a field, so the
 * getters return whatever the parser filling the reply stored, and a key it did not fill stays
 * null.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of /scrapingcupping/list: a page of technique items in data.arr.
 */
public class SlglNextEntity extends ResponseEntity<SlglNextEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * One item of the page; it has no setters, so it is read-only once parsed.
         */
        public static class ArrBean {

            private String id;
            private String title;
            private String pictureUrl;
            private String createTime;
            private String pv;
            private String vedioUrl;
            private String detailUrl;
            private String shareUrl;
            private String authType;
            /**
             * price, pv, createTime and validityPeriod are all kept as text, so a caller that
             * needs a number or date must parse it.
             */
            private String price;
            private String validityPeriod;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPv() {
                return pv;
            }

            public String getVedioUrl() {
                return vedioUrl;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getAuthType() {
                return authType;
            }

            public String getPrice() {
                return price;
            }

            public String getValidityPeriod() {
                return validityPeriod;
            }
        }
    }
}
