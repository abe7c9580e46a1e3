package com.bratezo.patient.business.aishaguan;

/**
 * A medical-society item; authType "0" is free, otherwise price and validityPeriod apply.
 */
public class YixuehuiBean {

    private String id;
    private String title;
    private String cureRule;
    private String createTime;
    private String authType;
    private String price;
    private String validityPeriod;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCureRule() {
        return cureRule;
    }

    public void setCureRule(String cureRule) {
        this.cureRule = cureRule;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }
}
