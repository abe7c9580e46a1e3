/*
 * Holds the card list reply: Data wraps arr, and each ArrBean is one card. Its fields are filled
 * only by parsing and read through getters.
 */
package com.bratezo.patient.business.resourcebuy.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the card list: data.arr[].{id, cardName, endDate, cardNumber, balance}.
 */
public class CardEntity extends ResponseEntity<CardEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String id;
            private String cardName;
            private String endDate;
            private String cardNumber;
            /**
             * balance and endDate are strings, so any sum or date comparison needs parsing first.
             */
            private String balance;

            public String getId() {
                return id;
            }

            public String getCardName() {
                return cardName;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public String getBalance() {
                return balance;
            }
        }
    }
}
