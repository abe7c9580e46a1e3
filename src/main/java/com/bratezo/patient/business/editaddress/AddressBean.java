package com.bratezo.patient.business.editaddress;

/**
 * A region of /dict/region. select is kept on the phone only.
 */
public class AddressBean {

    private String id;
    private String name;
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
