/*
 * A hospital that can be passed between screens in a Bundle. writeToParcel writes the five strings
 * in a fixed order, and CREATOR calls the Parcel constructor, which reads them back in that same
 * order.
 */
package com.bratezo.patient.business.hospital;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital of /hospital/list, passed between screens as the extra "hospitalBean".
 */
public class HospitalBean implements Parcelable {

    private String id;
    private String pictureUrl;
    private String hospitalName;
    private String level;
    private String address;

    /**
     * Leaves all five fields null. With no setters, only the Parcel constructor or
     * reflection-based code can fill them.
     */
    public HospitalBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. Every field is a String, so a swap would
     * silently move values between fields.
     */
    protected HospitalBean(Parcel in) {
        id = in.readString();
        pictureUrl = in.readString();
        hospitalName = in.readString();
        level = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pictureUrl);
        dest.writeString(hospitalName);
        dest.writeString(level);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<HospitalBean> CREATOR = new Creator<HospitalBean>() {
        @Override
        public HospitalBean createFromParcel(Parcel in) {
            return new HospitalBean(in);
        }

        @Override
        public HospitalBean[] newArray(int size) {
            return new HospitalBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getLevel() {
        return level;
    }

    public String getAddress() {
        return address;
    }
}
