/*
 * Holds the fields of one health-check report, with plain getters and setters and no checks.
 * HealthRecordDetailActivity copies type, time and description into its text views, loads the four
 * single-image URLs into image views, and splits resultUrl into its photo grids. hospitalName and
 * result are not read there.
 */
package com.bratezo.patient.business.healthrecorddetail;

public class HealthRecordDetailBean {

    private String physicalTime;
    private String physicalType;
    private String hospitalName;
    /**
     * Several photo URLs joined by commas, which the activity splits on ',' to fill both grids.
     */
    private String resultUrl;
    private String description;
    private String result;
    /**
     * The four single-image URLs. An empty or null value means no image, so the activity shows no
     * delete button for it.
     */
    private String tongueUrl;
    private String tongueBottomUrl;
    private String faceUrl;
    private String nailUrl;

    public String getTongueUrl() {
        return tongueUrl;
    }

    public void setTongueUrl(String tongueUrl) {
        this.tongueUrl = tongueUrl;
    }

    public String getTongueBottomUrl() {
        return tongueBottomUrl;
    }

    public void setTongueBottomUrl(String tongueBottomUrl) {
        this.tongueBottomUrl = tongueBottomUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getNailUrl() {
        return nailUrl;
    }

    public void setNailUrl(String nailUrl) {
        this.nailUrl = nailUrl;
    }

    public String getPhysicalType() {
        return physicalType;
    }

    public void setPhysicalType(String physicalType) {
        this.physicalType = physicalType;
    }

    public String getPhysicalTime() {
        return physicalTime;
    }

    public void setPhysicalTime(String physicalTime) {
        this.physicalTime = physicalTime;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
