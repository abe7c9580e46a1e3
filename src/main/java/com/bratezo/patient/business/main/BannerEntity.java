/*
 * Types the banner reply. ResponseEntity supplies the envelope, and Data holds a list of banners,
 * each carrying only a thumbnail as text.
 */
package com.bratezo.patient.business.main;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of /scrapingcupping/banner: data.banner[].thumbnail.
 */
public class BannerEntity extends ResponseEntity<BannerEntity.Data> {

    public static class Data {

        private List<Banner> banner;

        public List<Banner> getBanner() {
            return banner;
        }

        public static class Banner {

            private String thumbnail;

            public String getThumbnail() {
                return thumbnail;
            }

            /**
             * The only setter in the reply, so a caller can replace a banner's thumbnail after
             * parsing.
             */
            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }
        }
    }
}
