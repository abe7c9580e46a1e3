/*
 * Response type whose Data payload is a single record. It holds a technique code and name,
 * acupoint text, start and end acupoints, minutes, a type, a note, its own id, the id of the
 * record it belongs to, and a list of JingluoBean meridian settings. Every scalar value is held as
 * a string, so callers must parse any numeric meaning of minutes or type themselves. Unlike the
 * beans it contains, Data does not implement Parcelable.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.ArrayList;

public class HuanCunAiShaGuanEntity extends ResponseEntity<HuanCunAiShaGuanEntity.Data> {
    public static class Data{

        /**
         * technique and techniqueName are separate fields, and the setters do not keep them in
         * step with each other.
         */
        private String technique;
        private String acupoints;
        private String endAcupoint;
        private String id;
        private String medicalRecordsId;
        /**
         * Stored as text, with no parsing or range check at this point.
         */
        private String minutes;
        private String note;
        /**
         * Declared as ArrayList rather than List, so the setter only accepts an ArrayList. The
         * field stays null until set.
         */
        private ArrayList<JingluoBean> scMeridianList;
        private String startAcupoint;
        private String type;
        private String techniqueName;

        public String getTechnique() {
            return technique;
        }

        public void setTechnique(String technique) {
            this.technique = technique;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMedicalRecordsId() {
            return medicalRecordsId;
        }

        public void setMedicalRecordsId(String medicalRecordsId) {
            this.medicalRecordsId = medicalRecordsId;
        }

        public String getAcupoints() {
            return acupoints;
        }

        public void setAcupoints(String acupoints) {
            this.acupoints = acupoints;
        }

        public String getMinutes() {
            return minutes;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public String getEndAcupoint() {
            return endAcupoint;
        }

        public void setEndAcupoint(String endAcupoint) {
            this.endAcupoint = endAcupoint;
        }

        public String getStartAcupoint() {
            return startAcupoint;
        }

        public void setStartAcupoint(String startAcupoint) {
            this.startAcupoint = startAcupoint;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTechniqueName() {
            return techniqueName;
        }

        public void setTechniqueName(String techniqueName) {
            this.techniqueName = techniqueName;
        }

        public ArrayList<JingluoBean> getScMeridianList() {
            return scMeridianList;
        }

        public void setScMeridianList(ArrayList<JingluoBean> scMeridianList) {
            this.scMeridianList = scMeridianList;
        }
    }
}
