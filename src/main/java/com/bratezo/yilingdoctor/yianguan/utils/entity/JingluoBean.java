/*
 * Parcelable record for one meridian setting: meridian id, name and position, a pot type and name,
 * a plate type and name, a pressure, and acupoints, all held as strings. It is the element type of
 * the meridian list in HuanCunAiShaGuanEntity. Objects can be passed between Android components
 * through CREATOR. Serialisation is positional, so writeToParcel and the Parcel constructor must
 * keep the same nine-field order.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JingluoBean implements Parcelable {
    private String meridianName;

    private String meridianId;
    private String meridianPosition;
    private String potType;
    private String potName;
    private String plateType;
    private String plateName;
    /**
     * Kept as text rather than a number, with no unit or range enforced in this class.
     */
    private String pressure;
    /**
     * Held as a single string, not a list, and never split in this class.
     */
    private String acupoints;

    public String getMeridianName() {
        return meridianName;
    }

    public void setMeridianName(String meridianName) {
        this.meridianName = meridianName;
    }

    public String getMeridianId() {
        return meridianId;
    }

    public void setMeridianId(String meridianId) {
        this.meridianId = meridianId;
    }

    public String getMeridianPosition() {
        return meridianPosition;
    }

    public void setMeridianPosition(String meridianPosition) {
        this.meridianPosition = meridianPosition;
    }

    public String getPotType() {
        return potType;
    }

    public void setPotType(String potType) {
        this.potType = potType;
    }

    public String getPotName() {
        return potName;
    }

    public void setPotName(String potName) {
        this.potName = potName;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getAcupoints() {
        return acupoints;
    }

    public void setAcupoints(String acupoints) {
        this.acupoints = acupoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // meridianId is written before meridianName, unlike the field declaration order. The
        // constructor reads in this written order, so the two must change together.
        dest.writeString(this.meridianId);
        dest.writeString(this.meridianName);
        dest.writeString(this.meridianPosition);
        dest.writeString(this.potType);
        dest.writeString(this.potName);
        dest.writeString(this.plateType);
        dest.writeString(this.plateName);
        dest.writeString(this.pressure);
        dest.writeString(this.acupoints);
    }

    public JingluoBean() {
    }

    /**
     * Reads the nine strings in the order writeToParcel wrote them. A missing or extra read would
     * shift every later field by one.
     */
    protected JingluoBean(Parcel in) {
        this.meridianId = in.readString();
        this.meridianName = in.readString();
        this.meridianPosition = in.readString();
        this.potType = in.readString();
        this.potName = in.readString();
        this.plateType = in.readString();
        this.plateName = in.readString();
        this.pressure = in.readString();
        this.acupoints = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild JingluoBean objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<JingluoBean> CREATOR = new Creator<JingluoBean>() {
        @Override
        public JingluoBean createFromParcel(Parcel source) {
            return new JingluoBean(source);
        }

        @Override
        public JingluoBean[] newArray(int size) {
            return new JingluoBean[size];
        }
    };
}
