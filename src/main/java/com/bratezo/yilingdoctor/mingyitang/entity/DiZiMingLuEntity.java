/*
 * A typed reply holding a list of entries, each with a doctor id, name and photo URL. Data is the
 * type argument of ResponseEntity, and ArrBean is one entry.
 */
package com.bratezo.yilingdoctor.mingyitang.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of a master doctor's disciple list: data.arr[].{doctorId, name, photoUrl}.
 */
public class DiZiMingLuEntity extends ResponseEntity<DiZiMingLuEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it; check it before
         * iterating.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String doctorId;
            private String name;
            private String photoUrl;

            public String getDoctorId() {
                return doctorId;
            }

            public String getName() {
                return name;
            }

            /**
             * name and photoUrl have setters, so callers may change them after the reply is read;
             * doctorId is read-only.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }
}
