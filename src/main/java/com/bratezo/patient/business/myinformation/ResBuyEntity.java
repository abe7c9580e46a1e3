/*
 * Holds the purchase list reply: Data wraps arr, and each ArrBean is one bought resource with its
 * name, validity, money, type and creation date. All of these are read-only strings.
 */
package com.bratezo.patient.business.myinformation;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of /platformresource/query: the patient's purchased resources in data.arr.
 */
public class ResBuyEntity extends ResponseEntity<ResBuyEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String rName;
            private String validityPeriod;
            /**
             * money is kept as text, so callers format or parse it themselves.
             */
            private String money;
            private String rType;
            private String createDate;

            public String getRName() {
                return rName;
            }

            public String getValidityPeriod() {
                return validityPeriod;
            }

            public String getMoney() {
                return money;
            }

            public String getRType() {
                return rType;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
