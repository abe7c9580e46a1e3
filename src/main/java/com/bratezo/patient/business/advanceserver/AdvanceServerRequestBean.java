/*
 * Holds the fields of a booking request so that it can be written to and read from a Parcel. All
 * 24 fields are public strings. Within this document, AdvanceServerActivity fills only id,
 * doctorId, orderTime, serviceType, isFree, not and type, and the rest stay null. writeToParcel
 * and the Parcel constructor are a pair that must stay in step, and CREATOR is what the platform
 * uses to rebuild instances.
 */
package com.bratezo.patient.business.advanceserver;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvanceServerRequestBean implements Parcelable {
    public String id;
    public String doctorId;
    public String appeal;
    public String incidence;
    public String lesionProcess;
    public String treatment;
    public String diseaseHistory;
    public String lifeExperience;
    public String spirit;
    public String dailyLife;
    public String marriedLife;
    public String familyDisease;
    public String returnVisit;
    public String caseUrl;
    public String orderTime;
    public String serviceType;
    public String timelong;
    public String isFree;
    public String tongueUrl;
    public String tongueBottomUrl;
    public String faceUrl;
    public String nailUrl;
    public String not;
    public String type;

    /**
     * Leaves every field null; callers assign the public fields directly.
     */
    public AdvanceServerRequestBean() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout. Each field here must be read at the same
        // position in the Parcel constructor, so adding, removing or reordering a field means
        // changing both together. writeString accepts null, so unset fields come back as null.
        dest.writeString(this.id);
        dest.writeString(this.doctorId);
        dest.writeString(this.appeal);
        dest.writeString(this.incidence);
        dest.writeString(this.lesionProcess);
        dest.writeString(this.treatment);
        dest.writeString(this.diseaseHistory);
        dest.writeString(this.lifeExperience);
        dest.writeString(this.spirit);
        dest.writeString(this.dailyLife);
        dest.writeString(this.marriedLife);
        dest.writeString(this.familyDisease);
        dest.writeString(this.returnVisit);
        dest.writeString(this.caseUrl);
        dest.writeString(this.orderTime);
        dest.writeString(this.serviceType);
        dest.writeString(this.timelong);
        dest.writeString(this.isFree);
        dest.writeString(this.tongueUrl);
        dest.writeString(this.tongueBottomUrl);
        dest.writeString(this.faceUrl);
        dest.writeString(this.nailUrl);
        dest.writeString(this.not);
        dest.writeString(this.type);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later value into the wrong field.
     */
    protected AdvanceServerRequestBean(Parcel in) {
        this.id = in.readString();
        this.doctorId = in.readString();
        this.appeal = in.readString();
        this.incidence = in.readString();
        this.lesionProcess = in.readString();
        this.treatment = in.readString();
        this.diseaseHistory = in.readString();
        this.lifeExperience = in.readString();
        this.spirit = in.readString();
        this.dailyLife = in.readString();
        this.marriedLife = in.readString();
        this.familyDisease = in.readString();
        this.returnVisit = in.readString();
        this.caseUrl = in.readString();
        this.orderTime = in.readString();
        this.serviceType = in.readString();
        this.timelong = in.readString();
        this.isFree = in.readString();
        this.tongueUrl = in.readString();
        this.tongueBottomUrl = in.readString();
        this.faceUrl = in.readString();
        this.nailUrl = in.readString();
        this.not = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static field by name to rebuild instances; newArray only
     * allocates an empty typed array.
     */
    public static final Creator<AdvanceServerRequestBean> CREATOR = new Creator<AdvanceServerRequestBean>() {
        @Override
        public AdvanceServerRequestBean createFromParcel(Parcel source) {
            return new AdvanceServerRequestBean(source);
        }

        @Override
        public AdvanceServerRequestBean[] newArray(int size) {
            return new AdvanceServerRequestBean[size];
        }
    };
}
