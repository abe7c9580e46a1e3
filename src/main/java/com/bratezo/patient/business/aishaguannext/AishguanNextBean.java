/*
 * Holds one technique as text: what the list row shows (title, pictureUrl, createTime, pv), the
 * URL fields, and the access fields authType, price and validityPeriod. No setters exist, so
 * nothing here changes a value once it is filled.
 */
package com.bratezo.patient.business.aishaguannext;

/**
 * A scraping/cupping technique item of /scrapingcupping/list; authType "0" is free.
 */
public class AishguanNextBean {

    private String id;
    private String title;
    private String pictureUrl;
    private String createTime;
    private String pv;
    private String vedioUrl;
    private String detailUrl;
    private String shareUrl;
    /**
     * A String, so callers compare it with the free value as text.
     */
    private String authType;
    private String price;
    private String validityPeriod;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPv() {
        return pv;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getAuthType() {
        return authType;
    }

    public String getPrice() {
        return price;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }
}
