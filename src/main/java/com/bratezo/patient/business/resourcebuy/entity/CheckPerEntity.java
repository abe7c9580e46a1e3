package com.bratezo.patient.business.resourcebuy.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * Reply of the permission check of a paid item: data.type ("10"/"20"/"30"/"40") and data.message.
 */
public class CheckPerEntity extends ResponseEntity<CheckPerEntity.Data> {

    public static class Data {

        private String type;
        private String message;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessage() {
            return message;
        }
    }
}
