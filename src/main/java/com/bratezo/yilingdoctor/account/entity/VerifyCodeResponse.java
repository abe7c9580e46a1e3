package com.bratezo.yilingdoctor.account.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * Reply of the account calls (/user/verification, /doctor/modify, /doctor/setprice, ...):
 * data.phoneNumber is the number a code was sent to, data.value the value the server saved.
 */
public class VerifyCodeResponse extends ResponseEntity<VerifyCodeResponse.Data> {

    public static class Data {

        private String phoneNumber;
        private String value;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getValue() {
            return value;
        }
    }
}
