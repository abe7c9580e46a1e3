/*
 * Holds a child's id, name and birthday as read-only text; ChildAdapter shows the name and
 * birthday.
 */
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

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }
}
