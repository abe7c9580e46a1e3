package com.bratezo.patient.business.healthrecordlist;

/**
 * A health record of the list. resultType "0" means from a hospital. delete and select are kept on the phone only.
 */
public class HealthRecordListBean {

    private String id;
    private String physicalType;
    private String physicalTime;
    private String resultType;
    private transient boolean delete;
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getPhysicalType() {
        return physicalType;
    }

    public String getPhysicalTime() {
        return physicalTime;
    }

    public String getResultType() {
        return resultType;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
