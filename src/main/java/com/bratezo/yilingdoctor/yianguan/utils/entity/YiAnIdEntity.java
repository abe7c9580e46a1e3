package com.bratezo.yilingdoctor.yianguan.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * Reply that hands back the id of what was created: data.id (the new case of /medicalrecord/init,
 * the saved prescription of /medicalrecord/editprescript).
 */
public class YiAnIdEntity extends ResponseEntity<YiAnIdEntity.Data> {

    public static class Data {

        private String id;

        public String getId() {
            return id;
        }
    }
}
