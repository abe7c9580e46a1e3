/*
 * Holds one doctor's profile strings and makes them Parcelable so the bean can be passed between
 * Android components. writeToParcel and the Parcel constructor move the ten fields in the same
 * fixed order, and CREATOR is how the platform rebuilds beans from a parcel.
 */
package com.bratezo.patient.business.mingyitang;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorBean implements Parcelable {

    /**
     * id : 200000000000000000013
     * position : 首席主任医师、教授
     * department : 中医/康复科
     * academiaPlace : 中华医学会中西医结合分会委员
     * goodField : 中西医结合 诊断学、内科学、急诊学等各种疾病急重症处理。 在呼吸与危重症疾病治疗及管理、中西医结合临床思维方法、急重症的诊断鉴别等方面...
     * education : 本科
     * harvest : ccc
     * hospital : 协和医院
     */

    private String id;
    private String position;
    private String department;
    private String academiaPlace;
    /**
     * name and photoUrl are not in the sample above, but the list adapters read them for the row
     * title and the avatar.
     */
    private String name;
    private String goodField;
    private String photoUrl;
    private String education;
    private String harvest;
    private String hospital;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAcademiaPlace() {
        return academiaPlace;
    }

    public void setAcademiaPlace(String academiaPlace) {
        this.academiaPlace = academiaPlace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodField() {
        return goodField;
    }

    public void setGoodField(String goodField) {
        this.goodField = goodField;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHarvest() {
        return harvest;
    }

    public void setHarvest(String harvest) {
        this.harvest = harvest;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in DoctorBean(Parcel); a field added on only one
        // side shifts every later value into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.position);
        dest.writeString(this.department);
        dest.writeString(this.academiaPlace);
        dest.writeString(this.name);
        dest.writeString(this.goodField);
        dest.writeString(this.photoUrl);
        dest.writeString(this.education);
        dest.writeString(this.harvest);
        dest.writeString(this.hospital);
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public DoctorBean() {
    }

    protected DoctorBean(Parcel in) {
        this.id = in.readString();
        this.position = in.readString();
        this.department = in.readString();
        this.academiaPlace = in.readString();
        this.name = in.readString();
        this.goodField = in.readString();
        this.photoUrl = in.readString();
        this.education = in.readString();
        this.harvest = in.readString();
        this.hospital = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray returns an array of null
     * slots of the requested size.
     */
    public static final Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel source) {
            return new DoctorBean(source);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            return new DoctorBean[size];
        }
    };
}
