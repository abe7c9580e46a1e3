/*
 * A typed reply for a single workbench record: the doctor's name, hospital, department, position
 * code, two counts, photo URL and rating. Every value is a read-only string, and Data is the type
 * argument of ResponseEntity.
 */
package com.bratezo.yilingdoctor.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * /doctor/workbench 的返回: the logged-in doctor's workbench.
 */
public class WorkbenchEntity extends ResponseEntity<WorkbenchEntity.Data> {

    public static class Data {
        private String name;
        private String hospitalName;
        private String departmentName;
        /**
         * 职位代码, see DoctorUtils.getZhiWei
         */
        private String position;
        /**
         * Both counts are kept as text, so callers convert them if they need numbers.
         */
        private String prepareCount;
        private String overCount;
        private String photoUrl;
        /**
         * 好评 0-5, a whole number as text
         */
        private String favorableRate;

        public String getName() {
            return name;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getPosition() {
            return position;
        }

        public String getPrepareCount() {
            return prepareCount;
        }

        public String getOverCount() {
            return overCount;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getFavorableRate() {
            return favorableRate;
        }
    }
}
