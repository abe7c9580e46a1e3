/*
 * Holds one record of paired left and right readings plus shared fields, kept as strings except
 * for an int frequency and a boolean flag, and makes it a Parcelable so Android can bundle and
 * restore it. Values come in through the setters or through the protected Parcel constructor,
 * which CREATOR calls when unparcelling. writeToParcel and that constructor must visit the fields
 * in exactly the same order, because a Parcel stores values by position, not by name.
 */
package com.bratezo.patient.business.yiandetail;

import android.os.Parcel;
import android.os.Parcelable;

public class YiAnMaiZhenEntity implements Parcelable {

    private String early;
    private String earlyUniformity;
    /**
     * Carried through parcelling as a single byte; a newly constructed instance starts as false.
     */
    private boolean empityEntity;
    /**
     * The only numeric field; it defaults to 0, so a stored 0 cannot be told apart from a value
     * that was never set.
     */
    private int frequency;
    private String frequencyUniformity;
    private String id;
    private String leftFluent;
    private String leftLong;
    private String leftPosition;
    private String leftPower;
    private String leftTense;
    private String leftWidth;
    private String medicalRecordsId;
    /**
     * The field, getter and setter all use this exact spelling, and callers must use it too.
     */
    private String righftFluent;
    private String rightLong;
    private String rightPosition;
    private String rightPower;
    private String rightTense;
    private String rightWidth;
    private String uniformity;

    public String getEarly() {
        return early;
    }

    public void setEarly(String early) {
        this.early = early;
    }

    public String getEarlyUniformity() {
        return earlyUniformity;
    }

    public void setEarlyUniformity(String earlyUniformity) {
        this.earlyUniformity = earlyUniformity;
    }

    public boolean isEmpityEntity() {
        return empityEntity;
    }

    public void setEmpityEntity(boolean empityEntity) {
        this.empityEntity = empityEntity;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyUniformity() {
        return frequencyUniformity;
    }

    public void setFrequencyUniformity(String frequencyUniformity) {
        this.frequencyUniformity = frequencyUniformity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeftFluent() {
        return leftFluent;
    }

    public void setLeftFluent(String leftFluent) {
        this.leftFluent = leftFluent;
    }

    public String getLeftLong() {
        return leftLong;
    }

    public void setLeftLong(String leftLong) {
        this.leftLong = leftLong;
    }

    public String getLeftPosition() {
        return leftPosition;
    }

    public void setLeftPosition(String leftPosition) {
        this.leftPosition = leftPosition;
    }

    public String getLeftPower() {
        return leftPower;
    }

    public void setLeftPower(String leftPower) {
        this.leftPower = leftPower;
    }

    public String getLeftTense() {
        return leftTense;
    }

    public void setLeftTense(String leftTense) {
        this.leftTense = leftTense;
    }

    public String getLeftWidth() {
        return leftWidth;
    }

    public void setLeftWidth(String leftWidth) {
        this.leftWidth = leftWidth;
    }

    public String getMedicalRecordsId() {
        return medicalRecordsId;
    }

    public void setMedicalRecordsId(String medicalRecordsId) {
        this.medicalRecordsId = medicalRecordsId;
    }

    public String getRighftFluent() {
        return righftFluent;
    }

    public void setRighftFluent(String righftFluent) {
        this.righftFluent = righftFluent;
    }

    public String getRightLong() {
        return rightLong;
    }

    public void setRightLong(String rightLong) {
        this.rightLong = rightLong;
    }

    public String getRightPosition() {
        return rightPosition;
    }

    public void setRightPosition(String rightPosition) {
        this.rightPosition = rightPosition;
    }

    public String getRightPower() {
        return rightPower;
    }

    public void setRightPower(String rightPower) {
        this.rightPower = rightPower;
    }

    public String getRightTense() {
        return rightTense;
    }

    public void setRightTense(String rightTense) {
        this.rightTense = rightTense;
    }

    public String getRightWidth() {
        return rightWidth;
    }

    public void setRightWidth(String rightWidth) {
        this.rightWidth = rightWidth;
    }

    public String getUniformity() {
        return uniformity;
    }

    public void setUniformity(String uniformity) {
        this.uniformity = uniformity;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order. The protected constructor reads them back in
        // this same order, so adding, removing or moving one field on only one side shifts every
        // later value. A null string is written as a marker and read back as null.
        dest.writeString(this.early);
        dest.writeString(this.earlyUniformity);
        // The flag goes out as byte 1 for true or 0 for false; the reader maps any nonzero byte
        // back to true.
        dest.writeByte(this.empityEntity ? (byte) 1 : (byte) 0);
        // The int sits between two strings, so the reader must call readInt at exactly this point
        // or every later string is misread.
        dest.writeInt(this.frequency);
        dest.writeString(this.frequencyUniformity);
        dest.writeString(this.id);
        dest.writeString(this.leftFluent);
        dest.writeString(this.leftLong);
        dest.writeString(this.leftPosition);
        dest.writeString(this.leftPower);
        dest.writeString(this.leftTense);
        dest.writeString(this.leftWidth);
        dest.writeString(this.medicalRecordsId);
        dest.writeString(this.righftFluent);
        dest.writeString(this.rightLong);
        dest.writeString(this.rightPosition);
        dest.writeString(this.rightPower);
        dest.writeString(this.rightTense);
        dest.writeString(this.rightWidth);
        dest.writeString(this.uniformity);
    }

    /**
     * Leaves every string null, frequency 0 and the flag false.
     */
    public YiAnMaiZhenEntity() {
    }

    /**
     * Expects a Parcel positioned at data that writeToParcel produced. Each read consumes the next
     * value in sequence, so this order mirrors the writer line for line.
     */
    protected YiAnMaiZhenEntity(Parcel in) {
        this.early = in.readString();
        this.earlyUniformity = in.readString();
        this.empityEntity = in.readByte() != 0;
        this.frequency = in.readInt();
        this.frequencyUniformity = in.readString();
        this.id = in.readString();
        this.leftFluent = in.readString();
        this.leftLong = in.readString();
        this.leftPosition = in.readString();
        this.leftPower = in.readString();
        this.leftTense = in.readString();
        this.leftWidth = in.readString();
        this.medicalRecordsId = in.readString();
        this.righftFluent = in.readString();
        this.rightLong = in.readString();
        this.rightPosition = in.readString();
        this.rightPower = in.readString();
        this.rightTense = in.readString();
        this.rightWidth = in.readString();
        this.uniformity = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR when unparcelling, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<YiAnMaiZhenEntity> CREATOR = new Creator<YiAnMaiZhenEntity>() {
        @Override
        public YiAnMaiZhenEntity createFromParcel(Parcel source) {
            return new YiAnMaiZhenEntity(source);
        }

        @Override
        public YiAnMaiZhenEntity[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for use when a Parcel
            // reads an array of this type.
            return new YiAnMaiZhenEntity[size];
        }
    };
}
