/*
 * A selectable option with an id and name that can be passed between components as a Parcelable.
 * The checked flag travels with it, so a selection survives the hand-off. Only name and the flag
 * have setters; id is set only when the object is rebuilt from a Parcel.
 */
package com.bratezo.yilingdoctor.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字典单选项 (dict/technique arr[]: id, name), handed back to the caller as Parcelable "content".
 */
public class ChangeMessageBean implements Parcelable {

    private String id;
    private String name;
    /**
     * 列表中是否选中
     */
    private boolean isChecked;

    public ChangeMessageBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, flag must match the read order in the Parcel constructor;
        // changing one without the other mixes up the fields.
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The boolean is stored as one byte, 1 for true and 0 for false, and reading treats any
        // non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected ChangeMessageBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ChangeMessageBean> CREATOR = new Creator<ChangeMessageBean>() {
        @Override
        public ChangeMessageBean createFromParcel(Parcel source) {
            return new ChangeMessageBean(source);
        }

        @Override
        public ChangeMessageBean[] newArray(int size) {
            return new ChangeMessageBean[size];
        }
    };
}
