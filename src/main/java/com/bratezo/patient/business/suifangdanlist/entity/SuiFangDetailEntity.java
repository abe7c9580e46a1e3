package com.bratezo.patient.business.suifangdanlist.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * Reply of a follow-up form: data.{note, pictureUrl, isSatisfy, recoveryStatus}.
 */
public class SuiFangDetailEntity extends ResponseEntity<SuiFangDetailEntity.Data> {

    public static class Data {

        private String note;
        private String pictureUrl;
        private String isSatisfy;
        private String recoveryStatus;

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getIsSatisfy() {
            return isSatisfy;
        }

        public void setIsSatisfy(String isSatisfy) {
            this.isSatisfy = isSatisfy;
        }

        public String getRecoveryStatus() {
            return recoveryStatus;
        }

        public void setRecoveryStatus(String recoveryStatus) {
            this.recoveryStatus = recoveryStatus;
        }
    }
}
