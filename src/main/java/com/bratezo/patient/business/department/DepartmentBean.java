package com.bratezo.patient.business.department;

/**
 * A department of a hospital (/department/list).
 */
public class DepartmentBean {

    private String id;
    private String departmentName;

    public String getId() {
        return id;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
