/*
 * Holds one evaluation as read-only text: the name and photo, the star count, the note, when it
 * was made and the service type.
 */
package com.bratezo.patient.business.evaluatelist;

/**
 * One of the patient's own evaluations; satisfaction is the star count as text.
 */
public class EvaluateListBean {

    private String id;
    private String photoUrl;
    private String name;
    /**
     * The star count kept as text, so a caller must parse it before using it as a number.
     */
    private String satisfaction;
    private String note;
    private String createTime;
    private String serviceType;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public String getNote() {
        return note;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getServiceType() {
        return serviceType;
    }
}
