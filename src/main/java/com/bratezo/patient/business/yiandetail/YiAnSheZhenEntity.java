/*
 * Holds one record of string fields, a creation time kept as text, a picture string and a boolean
 * flag, and makes it a Parcelable so Android can pass it between components. The protected
 * constructor, reached through CREATOR, rebuilds an instance by reading values in the same
 * positional order that writeToParcel writes them.
 */
package com.bratezo.patient.business.yiandetail;

import android.os.Parcel;
import android.os.Parcelable;

public class YiAnSheZhenEntity implements Parcelable {

    private String bohoutai;
    private String botai;
    private String botaiPosition;
    /**
     * Kept as a plain string, so this class does no date parsing or checking.
     */
    private String createTime;
    /**
     * Starts as false and is parcelled as one byte.
     */
    private boolean empityEntity;
    private String futai;
    private String futaiPosition;
    private String hohouPosition;
    private String id;
    private String medicalRecordsId;
    private String nitai;
    private String nitaiPosition;
    private String pianquantai;
    /**
     * Only the string is stored and parcelled; nothing here loads or checks what it refers to.
     */
    private String picture;
    private String runzao;
    private String taise;

    public String getBohoutai() {
        return bohoutai;
    }

    public void setBohoutai(String bohoutai) {
        this.bohoutai = bohoutai;
    }

    public String getBotai() {
        return botai;
    }

    public void setBotai(String botai) {
        this.botai = botai;
    }

    public String getBotaiPosition() {
        return botaiPosition;
    }

    public void setBotaiPosition(String botaiPosition) {
        this.botaiPosition = botaiPosition;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isEmpityEntity() {
        return empityEntity;
    }

    public void setEmpityEntity(boolean empityEntity) {
        this.empityEntity = empityEntity;
    }

    public String getFutai() {
        return futai;
    }

    public void setFutai(String futai) {
        this.futai = futai;
    }

    public String getFutaiPosition() {
        return futaiPosition;
    }

    public void setFutaiPosition(String futaiPosition) {
        this.futaiPosition = futaiPosition;
    }

    public String getHohouPosition() {
        return hohouPosition;
    }

    public void setHohouPosition(String hohouPosition) {
        this.hohouPosition = hohouPosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicalRecordsId() {
        return medicalRecordsId;
    }

    public void setMedicalRecordsId(String medicalRecordsId) {
        this.medicalRecordsId = medicalRecordsId;
    }

    public String getNitai() {
        return nitai;
    }

    public void setNitai(String nitai) {
        this.nitai = nitai;
    }

    public String getNitaiPosition() {
        return nitaiPosition;
    }

    public void setNitaiPosition(String nitaiPosition) {
        this.nitaiPosition = nitaiPosition;
    }

    public String getPianquantai() {
        return pianquantai;
    }

    public void setPianquantai(String pianquantai) {
        this.pianquantai = pianquantai;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRunzao() {
        return runzao;
    }

    public void setRunzao(String runzao) {
        this.runzao = runzao;
    }

    public String getTaise() {
        return taise;
    }

    public void setTaise(String taise) {
        this.taise = taise;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written in declaration order, so the flag byte sits fifth, right after
        // createTime. The constructor must read in this exact order; any mismatch shifts all the
        // values that follow.
        dest.writeString(this.bohoutai);
        dest.writeString(this.botai);
        dest.writeString(this.botaiPosition);
        dest.writeString(this.createTime);
        // The flag is written as 1 for true or 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.empityEntity ? (byte) 1 : (byte) 0);
        dest.writeString(this.futai);
        dest.writeString(this.futaiPosition);
        dest.writeString(this.hohouPosition);
        dest.writeString(this.id);
        dest.writeString(this.medicalRecordsId);
        dest.writeString(this.nitai);
        dest.writeString(this.nitaiPosition);
        dest.writeString(this.pianquantai);
        dest.writeString(this.picture);
        dest.writeString(this.runzao);
        dest.writeString(this.taise);
    }

    /**
     * Leaves every string null and the flag false until setters run.
     */
    public YiAnSheZhenEntity() {
    }

    /**
     * Mirrors writeToParcel step for step. For example, the readByte here must come right after
     * the createTime read, or createTime would take the next field's value and the byte read would
     * land mid-string.
     */
    protected YiAnSheZhenEntity(Parcel in) {
        this.bohoutai = in.readString();
        this.botai = in.readString();
        this.botaiPosition = in.readString();
        this.createTime = in.readString();
        this.empityEntity = in.readByte() != 0;
        this.futai = in.readString();
        this.futaiPosition = in.readString();
        this.hohouPosition = in.readString();
        this.id = in.readString();
        this.medicalRecordsId = in.readString();
        this.nitai = in.readString();
        this.nitaiPosition = in.readString();
        this.pianquantai = in.readString();
        this.picture = in.readString();
        this.runzao = in.readString();
        this.taise = in.readString();
    }

    /**
     * Must remain a public static field named CREATOR for Android to unparcel this type.
     */
    public static final Creator<YiAnSheZhenEntity> CREATOR = new Creator<YiAnSheZhenEntity>() {
        @Override
        public YiAnSheZhenEntity createFromParcel(Parcel source) {
            return new YiAnSheZhenEntity(source);
        }

        @Override
        public YiAnSheZhenEntity[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new YiAnSheZhenEntity[size];
        }
    };
}
