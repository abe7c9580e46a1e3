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
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getHarvest() {
        return harvest;
    }

    public void setHarvest(String harvest) {
        this.harvest = harvest;
    }

    public String getGoodField() {
        return goodField;
    }

    public void setGoodField(String goodField) {
        this.goodField = goodField;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
