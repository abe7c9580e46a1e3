/*
 * Types a vaccine plan reply. ResponseEntity supplies the common envelope, and Data supplies the
 * payload: a list of arr items, each giving a vaccine type, a status and a circle as text.
 */
package com.bratezo.patient.business.ertongyimiao.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of a child's vaccine plan: data.arr[].{vaccineType, status ("0"/"1"), circle}.
 */
public class ChildDetailEntity extends ResponseEntity<ChildDetailEntity.Data> {

    /**
     * Nested classes are static, so they can be created without an enclosing instance.
     */
    public static class Data {

        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String vaccineType;
            private String status;
            private String circle;

            public String getVaccineType() {
                return vaccineType;
            }

            public String getStatus() {
                return status;
            }

            /**
             * The only setter, so a caller can change an item's status after parsing while the
             * other fields stay fixed.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getCircle() {
                return circle;
            }
        }
    }
}
