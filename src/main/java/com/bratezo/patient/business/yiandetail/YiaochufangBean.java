/*
 * Holds one prescription entry of a medical record: name, quantity, usage text, an image URL and a
 * drug text field. YianDetailActivity lists these entries and passes a tapped one on to
 * FangJiActivity. It implements Parcelable so it can travel inside a Parcel, for example within
 * YianDetailBean's typed list.
 */
package com.bratezo.patient.business.yiandetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药处方
 */

public class YiaochufangBean implements Parcelable {

    /** 中药处方名字 */
    private String prescriptName;
    /** 中药处方数量 */
    private int quantity;
    /**
     * These text fields may be null; writeString and readString carry a null through unchanged.
     */
    private String usageDescript;
    private String imageUrl;
    private String mrCrudeDrugs;

    public String getPrescriptName() {
        return prescriptName;
    }

    public void setPrescriptName(String prescriptName) {
        this.prescriptName = prescriptName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUsageDescript() {
        return usageDescript;
    }

    public void setUsageDescript(String usageDescript) {
        this.usageDescript = usageDescript;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMrCrudeDrugs() {
        return mrCrudeDrugs;
    }

    public void setMrCrudeDrugs(String mrCrudeDrugs) {
        this.mrCrudeDrugs = mrCrudeDrugs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five values in fixed order with the int quantity second; the Parcel constructor must
        // read them in the same order, or every later field gets a wrong value.
        dest.writeString(this.prescriptName);
        dest.writeInt(this.quantity);
        dest.writeString(this.usageDescript);
        dest.writeString(this.imageUrl);
        dest.writeString(this.mrCrudeDrugs);
    }

    public YiaochufangBean() {
    }

    protected YiaochufangBean(Parcel in) {
        this.prescriptName = in.readString();
        this.quantity = in.readInt();
        this.usageDescript = in.readString();
        this.imageUrl = in.readString();
        this.mrCrudeDrugs = in.readString();
    }

    /**
     * Used by YianDetailBean to rebuild its prescription list with createTypedArrayList.
     */
    public static final Parcelable.Creator<YiaochufangBean> CREATOR = new Parcelable.Creator<YiaochufangBean>() {
        @Override
        public YiaochufangBean createFromParcel(Parcel source) {
            return new YiaochufangBean(source);
        }

        @Override
        public YiaochufangBean[] newArray(int size) {
            return new YiaochufangBean[size];
        }
    };
}
