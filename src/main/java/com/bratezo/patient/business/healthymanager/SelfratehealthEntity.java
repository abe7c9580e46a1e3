/*
 * Types the self-rating reply. ResponseEntity gives the envelope, and Data holds the report URL
 * and a list of arr items, each with text, state and value.
 */
package com.bratezo.patient.business.healthymanager;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the overall self-rating: data.chartReportUrl and data.arr[].{text, state, value}.
 */
public class SelfratehealthEntity extends ResponseEntity<SelfratehealthEntity.Data> {

    public static class Data {

        private String chartReportUrl;
        private List<ArrBean> arr;

        public String getChartReportUrl() {
            return chartReportUrl;
        }

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String text;
            /**
             * The only boolean among the item fields; text and value stay as strings. Its getter
             * is named getState rather than isState.
             */
            private boolean state;
            private String value;

            public String getText() {
                return text;
            }

            public boolean getState() {
                return state;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
