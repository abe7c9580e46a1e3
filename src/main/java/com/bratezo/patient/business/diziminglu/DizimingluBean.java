/*
 * Holds one disciple's profile as read-only text: name, photo URL, position, education, place of
 * study, harvest and good field.
 */
package com.bratezo.patient.business.diziminglu;

/**
 * A disciple in a master doctor's list.
 */
public class DizimingluBean {

    private String id;
    private String name;
    private String position;
    private String education;
    private String academiaPlace;
    private String harvest;
    private String goodField;
    /**
     * A URL kept as text, with no check that it is well formed.
     */
    private String photoUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getEducation() {
        return education;
    }

    public String getAcademiaPlace() {
        return academiaPlace;
    }

    public String getHarvest() {
        return harvest;
    }

    public String getGoodField() {
        return goodField;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
