package com.bratezo.patient.framwork.bean;

/**
 * Version info from /appinfo/detail. forceUpdate is "1" when the update is compulsory.
 */
public class UpdateBean {

    private String version;
    private String forceUpdate;

    public String getVersion() {
        return version;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }
}
