/*
 * Holds a doctor's profile and service settings, all as strings: login fields, personal and
 * professional details, and a price and status pair for each of four services (text service,
 * cupping, scraping, moxibustion). Setters exist only for some fields: login name, password, photo
 * address, education, academiaPlace, goodField, harvest and every price and status. Name, sex,
 * phone, title, hospital, department, city and both certificate fields have only getters, so code
 * can read but not change them.
 */
package com.bratezo.yilingdoctor.account.entity;

/**
 * 医生用户信息, from the server's user info and saved by UserInfoManager as JSON (.userinfo).
 */
public class UserInfo {

    private String loginName;
    /**
     * Held as a plain string like every other field.
     */
    private String password;
    private String name;
    private String sex;
    private String phone;
    /**
     * photoUrl is one of the few profile fields with a setter, so a new address can replace the
     * old one.
     */
    private String photoUrl;
    /**
     * 职称代码 ("0"-"3", else DoctorUtils.getZhiWei)
     */
    private String title;
    private String hospital;
    private String department;
    private String city;
    /**
     * certificateNum and certificateUrl have no setters and can only be read.
     */
    private String certificateNum;
    private String certificateUrl;
    private String education;
    private String academiaPlace;
    private String goodField;
    private String harvest;
    /**
     * Prices are text, not numbers, so any arithmetic needs parsing and must cope with null or "".
     */
    private String textServicePrice;
    /**
     * 服务状态代码; statuses and prices are all held as text
     */
    private String textServiceStatus;
    /**
     * Each remaining service repeats the text service's pattern of a price field and a status
     * field, each with a getter and setter.
     */
    private String cuppingPrice;
    private String cuppingStatus;
    private String scrapingPrice;
    private String scrapingStatus;
    private String moxibustionPrice;
    private String moxibustionStatus;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Replacing the address changes only this object; nothing here saves it.
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getCity() {
        return city;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAcademiaPlace() {
        return academiaPlace;
    }

    public void setAcademiaPlace(String academiaPlace) {
        this.academiaPlace = academiaPlace;
    }

    public String getGoodField() {
        return goodField;
    }

    public void setGoodField(String goodField) {
        this.goodField = goodField;
    }

    public String getHarvest() {
        return harvest;
    }

    public void setHarvest(String harvest) {
        this.harvest = harvest;
    }

    public String getTextServicePrice() {
        return textServicePrice;
    }

    /**
     * Accepts any string, including null or text that is not a number; nothing here checks it.
     */
    public void setTextServicePrice(String textServicePrice) {
        this.textServicePrice = textServicePrice;
    }

    public String getTextServiceStatus() {
        return textServiceStatus;
    }

    public void setTextServiceStatus(String textServiceStatus) {
        this.textServiceStatus = textServiceStatus;
    }

    public String getCuppingPrice() {
        return cuppingPrice;
    }

    public void setCuppingPrice(String cuppingPrice) {
        this.cuppingPrice = cuppingPrice;
    }

    public String getCuppingStatus() {
        return cuppingStatus;
    }

    public void setCuppingStatus(String cuppingStatus) {
        this.cuppingStatus = cuppingStatus;
    }

    public String getScrapingPrice() {
        return scrapingPrice;
    }

    public void setScrapingPrice(String scrapingPrice) {
        this.scrapingPrice = scrapingPrice;
    }

    public String getScrapingStatus() {
        return scrapingStatus;
    }

    public void setScrapingStatus(String scrapingStatus) {
        this.scrapingStatus = scrapingStatus;
    }

    public String getMoxibustionPrice() {
        return moxibustionPrice;
    }

    public void setMoxibustionPrice(String moxibustionPrice) {
        this.moxibustionPrice = moxibustionPrice;
    }

    public String getMoxibustionStatus() {
        return moxibustionStatus;
    }

    /**
     * Last of the four price and status pairs; a new service needs the same two fields plus their
     * accessors.
     */
    public void setMoxibustionStatus(String moxibustionStatus) {
        this.moxibustionStatus = moxibustionStatus;
    }
}
