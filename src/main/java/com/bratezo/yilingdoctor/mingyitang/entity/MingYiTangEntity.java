/*
 * A typed reply holding a list of doctor entries with name, place, photo URL and field, all
 * read-only strings. Data is the type argument of ResponseEntity.
 */
package com.bratezo.yilingdoctor.mingyitang.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /doctor/famouslist 的返回: data.arr[].{name, academiaPlace, photoUrl, goodField}.
 */
public class MingYiTangEntity extends ResponseEntity<MingYiTangEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String name;
            private String academiaPlace;
            private String photoUrl;
            private String goodField;

            public String getName() {
                return name;
            }

            public String getAcademiaPlace() {
                return academiaPlace;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getGoodField() {
                return goodField;
            }
        }
    }
}
