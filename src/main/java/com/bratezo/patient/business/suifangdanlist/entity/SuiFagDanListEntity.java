/*
 * Holds the follow-up list reply: Data wraps arr, and each ArrBean is one row with its id, status,
 * photo, doctor, department and time. status and photoUrl have setters so a caller can change a
 * row after parsing, while the other fields stay as parsed.
 */
package com.bratezo.patient.business.suifangdanlist.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the follow-up list: data.arr[].{id, status, photoUrl, doctorName, department, createTime}.
 */
public class SuiFagDanListEntity extends ResponseEntity<SuiFagDanListEntity.Data> {

    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String id;
            /**
             * status is a string code; this class gives no meaning to its values.
             */
            private String status;
            private String photoUrl;
            private String doctorName;
            private String department;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            /**
             * A caller can change status in place after parsing, for example to update a row
             * without reloading.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public String getDepartment() {
                return department;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
