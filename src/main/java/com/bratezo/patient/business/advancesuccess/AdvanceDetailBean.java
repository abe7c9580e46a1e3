/*
 * Holds one appointment as text. Every field is a String, so flags, amounts and times stay
 * unparsed. Only type can be changed after the object is filled.
 */
package com.bratezo.patient.business.advancesuccess;

/**
 * An appointment (service order) as /appointment detail returns it. count and money are only shown.
 */
public class AdvanceDetailBean {

    private String id;
    /**
     * Flags such as this and isEvaluate are kept as text rather than boolean, so callers compare
     * strings.
     */
    private String isService;
    private String patientEnd;
    private String isEvaluate;
    private String transactionNum;
    private String photoUrl;
    private String serviceType;
    private String count;
    /**
     * Kept as text, with no number type, so it is shown exactly as the reply wrote it.
     */
    private String money;
    private String name;
    private String orderTime;
    private String address;
    private String note;
    private String createTime;
    private String type;
    private String serviceEnd;
    private String phone;

    public String getIsService() {
        return isService;
    }

    public String getPatientEnd() {
        return patientEnd;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public String getTransactionNum() {
        return transactionNum;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getCount() {
        return count;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getAddress() {
        return address;
    }

    public String getNote() {
        return note;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter; a caller can replace the type text after the object is filled, and every
     * other field stays as received.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public String getPhone() {
        return phone;
    }
}
