package com.bratezo.patient.business.ertongyimiao.entity;

/**
 * A child whose vaccinations are followed.
 */
public class ChildBean {

    private String id;
    private String name;
    private String birthday;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
