package com.bratezo.patient.business.zhusu;

/**
 * A chief-complaint record of the patient: the complaint (appeal), its doctor and time; detail is
 * a path under the host.
 */
public class ZhusuBean {

    private String id;
    private String appeal;
    private String doctorName;
    private String createTime;
    private String detail;

    public String getAppeal() {
        return appeal;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetail() {
        return detail;
    }
}
