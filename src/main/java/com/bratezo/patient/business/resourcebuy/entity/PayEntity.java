package com.bratezo.patient.business.resourcebuy.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * Reply of a resource order: data.id and the payment sign data.sign.
 */
public class PayEntity extends ResponseEntity<PayEntity.Data> {

    public static class Data {

        private String id;
        private String sign;

        public String getId() {
            return id;
        }

        public String getSign() {
            return sign;
        }
    }
}
