/*
 * Holds one follow-up form: Data carries a note, a picture string and two status strings, all
 * read-only.
 */
package com.bratezo.patient.business.suifangdanlist.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * Reply of a follow-up form: data.{note, pictureUrl, isSatisfy, recoveryStatus}.
 */
public class SuiFangDetailEntity extends ResponseEntity<SuiFangDetailEntity.Data> {

    public static class Data {

        private String note;
        private String pictureUrl;
        /**
         * isSatisfy and recoveryStatus are strings, not booleans or numbers, so callers compare
         * them as text.
         */
        private String isSatisfy;
        private String recoveryStatus;

        public String getNote() {
            return note;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getIsSatisfy() {
            return isSatisfy;
        }

        public String getRecoveryStatus() {
            return recoveryStatus;
        }
    }
}
