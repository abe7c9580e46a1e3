/*
 * Holds one doctor's profile, per-service availability flags and prices, and carries them between
 * Android components as a Parcelable. The department doctor request parses JSON into it. The
 * detail screen reads its status strings to decide which service icons can be tapped.
 * writeToParcel and the Parcel constructor are a matched pair: they write and read the same
 * twenty-five fields in the same order with the same types. CREATOR hands that constructor to the
 * platform whenever an instance is rebuilt from a Parcel.
 */
package com.bratezo.patient.business.departmentdoctor;

import android.os.Parcel;
import android.os.Parcelable;

public class DepartmentDoctorBean implements Parcelable {
	private String position;
	/**
	 * The detail screen treats only the string "5" as bookable for scraping. Any other value,
	 * including null, gives a grey icon with no click listener.
	 */
	private String scrapingStatus;
	/**
	 * Prices are primitive doubles, so an instance built with the no-arg constructor reports 0.0
	 * until a setter runs. That makes 0.0 stand for both an unset price and a zero one.
	 */
	private double moxibustionPrice;
	private double cuppingPrice;
	private String education;
	private double textServicePrice;
	private String department;
	/**
	 * Same "5" rule as scrapingStatus, applied to the moxibustion icon.
	 */
	private String moxibustionStatus;
	/**
	 * The detail screen sends this id to checkAdvacne and copies it into the chat intent as the
	 * doctor id.
	 */
	private String id;
	private double scrapingPrice;
	private String name;
	private String academiaPlace;
	/**
	 * Only the string "1" enables the text consultation icon on the detail screen; the video and
	 * voice status fields follow the same rule.
	 */
	private String textServiceStatus;
	private String hospital;
	private String goodField;
	private String harvest;
	private String photoUrl;
	/**
	 * Same "5" rule as scrapingStatus, applied to the cupping icon.
	 */
	private String cuppingStatus;
	private String hospitalAddress;
	private String vedioServiceStatus;
	private double vedioServicePrice;
	private String voiceServiceStatus;
	private double voiceServicePrice;
	private String loginname;
	private String isFree;

	public String getIsFree() {
		return isFree;
	}
	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
	public String getVedioServiceStatus() {
		return vedioServiceStatus;
	}
	public void setVedioServiceStatus(String vedioServiceStatus) {
		this.vedioServiceStatus = vedioServiceStatus;
	}
	public double getVedioServicePrice() {
		return vedioServicePrice;
	}
	public void setVedioServicePrice(double vedioServicePrice) {
		this.vedioServicePrice = vedioServicePrice;
	}
	public String getVoiceServiceStatus() {
		return voiceServiceStatus;
	}
	public void setVoiceServiceStatus(String voiceServiceStatus) {
		this.voiceServiceStatus = voiceServiceStatus;
	}
	public double getVoiceServicePrice() {
		return voiceServicePrice;
	}
	public void setVoiceServicePrice(double voiceServicePrice) {
		this.voiceServicePrice = voiceServicePrice;
	}
	public String getLoginname() {
		return loginname;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getHospitalAddress() {
		return hospitalAddress;
	}

	public void setHospitalAddress(String hospitalAddress) {
		this.hospitalAddress = hospitalAddress;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getScrapingStatus() {
		return scrapingStatus;
	}

	public void setScrapingStatus(String scrapingStatus) {
		this.scrapingStatus = scrapingStatus;
	}

	public double getMoxibustionPrice() {
		return moxibustionPrice;
	}

	public void setMoxibustionPrice(double moxibustionPrice) {
		this.moxibustionPrice = moxibustionPrice;
	}

	public double getCuppingPrice() {
		return cuppingPrice;
	}

	public void setCuppingPrice(double cuppingPrice) {
		this.cuppingPrice = cuppingPrice;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public double getTextServicePrice() {
		return textServicePrice;
	}

	public void setTextServicePrice(double textServicePrice) {
		this.textServicePrice = textServicePrice;
	}

	public String getMoxibustionStatus() {
		return moxibustionStatus;
	}

	public void setMoxibustionStatus(String moxibustionStatus) {
		this.moxibustionStatus = moxibustionStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getScrapingPrice() {
		return scrapingPrice;
	}

	public void setScrapingPrice(double scrapingPrice) {
		this.scrapingPrice = scrapingPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAcademiaPlace() {
		return academiaPlace;
	}

	public void setAcademiaPlace(String academiaPlace) {
		this.academiaPlace = academiaPlace;
	}

	public String getTextServiceStatus() {
		return textServiceStatus;
	}

	public void setTextServiceStatus(String textServiceStatus) {
		this.textServiceStatus = textServiceStatus;
	}

	public String getGoodField() {
		return goodField;
	}

	public void setGoodField(String goodField) {
		this.goodField = goodField;
	}

	public String getHarvest() {
		return harvest;
	}

	public void setHarvest(String harvest) {
		this.harvest = harvest;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getCuppingStatus() {
		return cuppingStatus;
	}

	public void setCuppingStatus(String cuppingStatus) {
		this.cuppingStatus = cuppingStatus;
	}

	/**
	 * Leaves every String field null and every double at 0.0 until the setters fill them.
	 */
	public DepartmentDoctorBean() {
		super();
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of these calls is the wire format. Any field added, removed or moved here must be
	 * mirrored in the Parcel constructor. Otherwise every later read shifts, for example a string
	 * read where a double was written, and all following fields come back wrong. Null strings
	 * round-trip as null through writeString and readString. flags is not consulted.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(position);
		dest.writeString(scrapingStatus);
		dest.writeDouble(moxibustionPrice);
		dest.writeDouble(cuppingPrice);
		dest.writeString(education);
		dest.writeDouble(textServicePrice);
		dest.writeString(department);
		dest.writeString(moxibustionStatus);
		dest.writeString(id);
		dest.writeDouble(scrapingPrice);
		dest.writeString(name);
		dest.writeString(academiaPlace);
		dest.writeString(textServiceStatus);
		dest.writeString(hospital);
		dest.writeString(goodField);
		dest.writeString(harvest);
		dest.writeString(photoUrl);
		dest.writeString(cuppingStatus);
		dest.writeString(hospitalAddress);
		dest.writeString(vedioServiceStatus);
		dest.writeDouble(vedioServicePrice);
		dest.writeString(voiceServiceStatus);
		dest.writeDouble(voiceServicePrice);
		dest.writeString(loginname);
		dest.writeString(isFree);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. It is protected, so code
	 * outside the package and its subclasses rebuilds instances through CREATOR.
	 */
	protected DepartmentDoctorBean(Parcel in) {
		this.position = in.readString();
		this.scrapingStatus = in.readString();
		this.moxibustionPrice = in.readDouble();
		this.cuppingPrice = in.readDouble();
		this.education = in.readString();
		this.textServicePrice = in.readDouble();
		this.department = in.readString();
		this.moxibustionStatus = in.readString();
		this.id = in.readString();
		this.scrapingPrice = in.readDouble();
		this.name = in.readString();
		this.academiaPlace = in.readString();
		this.textServiceStatus = in.readString();
		this.hospital = in.readString();
		this.goodField = in.readString();
		this.harvest = in.readString();
		this.photoUrl = in.readString();
		this.cuppingStatus = in.readString();
		this.hospitalAddress = in.readString();
		this.vedioServiceStatus = in.readString();
		this.vedioServicePrice = in.readDouble();
		this.voiceServiceStatus = in.readString();
		this.voiceServicePrice = in.readDouble();
		this.loginname = in.readString();
		this.isFree = in.readString();
	}

	/**
	 * Parcelable requires this static field named CREATOR; the platform looks it up to rebuild
	 * beans from a Parcel. newArray returns an array whose slots are all null.
	 */
	public static final Creator<DepartmentDoctorBean> CREATOR = new Creator<DepartmentDoctorBean>() {
		public DepartmentDoctorBean createFromParcel(Parcel source) {
			return new DepartmentDoctorBean(source);
		}

		public DepartmentDoctorBean[] newArray(int size) {
			return new DepartmentDoctorBean[size];
		}
	};
}
