/*
 * Holds one item as read-only text: title, cure rule, creation time, and the access fields
 * authType, price and validityPeriod.
 */
package com.bratezo.patient.business.aishaguan;

/**
 * A medical-society item; authType "0" is free, otherwise price and validityPeriod apply.
 */
public class YixuehuiBean {

    private String id;
    private String title;
    private String cureRule;
    private String createTime;
    /**
     * A String, not a number, so callers compare it as text.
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

    public String getCureRule() {
        return cureRule;
    }

    public String getCreateTime() {
        return createTime;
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
