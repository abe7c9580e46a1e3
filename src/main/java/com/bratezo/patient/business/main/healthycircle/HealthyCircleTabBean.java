package com.bratezo.patient.business.main.healthycircle;

/**
 * A health-circle category of /dict/technique. select is kept on the phone only.
 */
public class HealthyCircleTabBean {

    private String id;
    private String name;
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
