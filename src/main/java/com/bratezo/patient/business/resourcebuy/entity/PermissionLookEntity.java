/*
 * Carries six strings from the screen that chose an item to the screens that check permission and
 * take payment. The values are fixed by the public constructor and have no setters. Across an
 * Intent or Bundle, Android calls writeToParcel to flatten the object and CREATOR to rebuild it
 * through the Parcel constructor.
 */
package com.bratezo.patient.business.resourcebuy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A paid item the patient wants to open: its kind shown to the user (type), name, price,
 * validity (youxiaoqi), resource id (rid) and resource type code (rtype). Handed to the
 * permission dialog and the pay screen.
 */
public class PermissionLookEntity implements Parcelable {

    private String type;
    private String name;
    private String price;
    private String youxiaoqi;
    private String rid;
    private String rtype;

    public PermissionLookEntity(String type, String name, String price, String youxiaoqi, String rid, String rtype) {
        this.type = type;
        this.name = name;
        this.price = price;
        this.youxiaoqi = youxiaoqi;
        this.rid = rid;
        this.rtype = rtype;
    }

    /**
     * Reads must follow exactly the order of writeToParcel, because a Parcel stores values by
     * position, not by name. Swapping two lines in either method would silently move one value
     * into another field, for example the price into name.
     */
    protected PermissionLookEntity(Parcel in) {
        type = in.readString();
        name = in.readString();
        price = in.readString();
        youxiaoqi = in.readString();
        rid = in.readString();
        rtype = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, name, price, youxiaoqi, rid, rtype is the order the Parcel
        // constructor reads back.
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(youxiaoqi);
        dest.writeString(rid);
        dest.writeString(rtype);
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<PermissionLookEntity> CREATOR = new Creator<PermissionLookEntity>() {
        @Override
        public PermissionLookEntity createFromParcel(Parcel in) {
            return new PermissionLookEntity(in);
        }

        @Override
        public PermissionLookEntity[] newArray(int size) {
            // Used by Android when it unparcels an array of these objects.
            return new PermissionLookEntity[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getYouxiaoqi() {
        return youxiaoqi;
    }

    public String getRid() {
        return rid;
    }

    public String getRtype() {
        return rtype;
    }
}
