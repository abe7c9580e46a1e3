/*
 * Holds one classic case as text fields with getters only; with no setters or constructor, the
 * values come from reflection-based JSON parsing or stay null.
 */
package com.bratezo.patient.business.yiandianli;

/**
 * A classic case; authType "0" is free, otherwise price and validityPeriod apply.
 */
public class YiandianliBean {

    private String id;
    private String title;
    private String treatTime;
    private String createTime;
    private String patientName;
    private String age;
    private String sex;
    /**
     * Kept as text, so the free case is the string "0", not a number; price and validityPeriod are
     * text too and have to be parsed before any arithmetic.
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

    public String getTreatTime() {
        return treatTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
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
