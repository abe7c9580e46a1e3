/*
 * Carries the data a chat screen is opened with as a Parcelable: appointment and doctor
 * identifiers, display text for the doctor, hospital, position and department, two flags, fuwuType
 * and an index. Callers fill it through the setters. writeToParcel flattens the eleven fields in a
 * fixed order. CREATOR rebuilds an instance through the Parcel constructor, which reads them back
 * in that same order.
 */
package com.bratezo.patient.business.imchat;

import android.os.Parcel;
import android.os.Parcelable;

public class ImIntentBean implements Parcelable {

    private String appointmentId;
    private String doctorId;
    private String doctorName;
    private String doctorIcon;
    private String hospitalName;
    private String position;
    private String departmentName;
    /**
     * Both booleans are parcelled as one byte each rather than as a boolean.
     */
    private boolean canCancel;
    private boolean isGroup;
    private String fuwuType;
    private int index;

    public String getFuwuType() {
        return fuwuType;
    }

    public void setFuwuType(String fuwuType) {
        this.fuwuType = fuwuType;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorIcon() {
        return doctorIcon;
    }

    public void setDoctorIcon(String doctorIcon) {
        this.doctorIcon = doctorIcon;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format. The Parcel constructor must read the same types in the
     * same sequence, so a new field has to be added at the same position in both places, or every
     * later field is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appointmentId);
        dest.writeString(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeString(this.doctorIcon);
        dest.writeString(this.hospitalName);
        dest.writeString(this.position);
        dest.writeString(this.departmentName);
        // true is written as byte 1 and false as byte 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.canCancel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this.fuwuType);
        dest.writeInt(this.index);
    }

    public ImIntentBean() {
    }

    /**
     * Reached through CREATOR. readString returns null where null was written, so unset strings
     * stay null after a round trip.
     */
    protected ImIntentBean(Parcel in) {
        this.appointmentId = in.readString();
        this.doctorId = in.readString();
        this.doctorName = in.readString();
        this.doctorIcon = in.readString();
        this.hospitalName = in.readString();
        this.position = in.readString();
        this.departmentName = in.readString();
        this.canCancel = in.readByte() != 0;
        this.isGroup = in.readByte() != 0;
        this.fuwuType = in.readString();
        this.index = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns a typed array of
     * the requested size with every slot null.
     */
    public static final Parcelable.Creator<ImIntentBean> CREATOR = new Parcelable.Creator<ImIntentBean>() {
        @Override
        public ImIntentBean createFromParcel(Parcel source) {
            return new ImIntentBean(source);
        }

        @Override
        public ImIntentBean[] newArray(int size) {
            return new ImIntentBean[size];
        }
    };
}
