package com.bratezo.patient.business.departmentdoctordetail;

/**
 * A patient's evaluation of a doctor; satisfaction is the star count as text.
 */
public class PatientEvaluateBean {

    private String name;
    private String note;
    private String satisfaction;

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getSatisfaction() {
        return satisfaction;
    }
}
