/*
 * Holds the parsed body of a card consumption list: Data carries a list of ArrBean records, each
 * with a consumption time, consumption type, amount, resource name and validity period, all as
 * plain strings, and the whole sits in the generic ResponseEntity as its data payload.
 */
package com.bratezo.patient.business.resourcebuy.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

public class CardBuyEntity extends ResponseEntity<CardBuyEntity.Data> {
    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public void setArr(List<ArrBean> arr) {
            this.arr = arr;
        }

        public static class ArrBean {

            private String cousumeTime;
            private String cousumeType;
            /**
             * The amount is kept as text, so any arithmetic or formatting needs parsing by the
             * caller.
             */
            private String money;
            /**
             * The accessors for this field are named resourceName, so a mapper that binds by field
             * sees the key rName, while one that binds by getter and setter sees resourceName.
             */
            private String rName;
            private String validityPeriod;

            public String getResourceName() {
                return rName;
            }

            public void setResourceName(String resourceName) {
                this.rName = resourceName;
            }

            public String getValidityPeriod() {
                return validityPeriod;
            }

            public void setValidityPeriod(String validityPeriod) {
                this.validityPeriod = validityPeriod;
            }

            public String getCousumeType() {
                return cousumeType;
            }

            public void setCousumeType(String cousumeType) {
                this.cousumeType = cousumeType;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCousumeTime() {
                return cousumeTime;
            }

            public void setCousumeTime(String cousumeTime) {
                this.cousumeTime = cousumeTime;
            }
        }
    }
}
