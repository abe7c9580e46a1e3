/*
 * A typed reply holding a list of resource entries, each carrying an image URL, upload time, name,
 * detail URL and resource URL as strings. Data is the type argument of ResponseEntity.
 */
package com.bratezo.yilingdoctor.mingyitang.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /resource/doctor 的返回: data.arr[].{resourceImageUrl, uploadTime, resourceName, detailUrl, resourceUrl}.
 */
public class DoctorResourceEntity extends ResponseEntity<DoctorResourceEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String resourceImageUrl;
            /**
             * Kept as the raw text from the reply; no date parsing is done here.
             */
            private String uploadTime;
            private String resourceName;
            private String detailUrl;
            private String resourceUrl;

            public String getResourceImageUrl() {
                return resourceImageUrl;
            }

            public String getUploadTime() {
                return uploadTime;
            }

            public String getResourceName() {
                return resourceName;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }
        }
    }
}
