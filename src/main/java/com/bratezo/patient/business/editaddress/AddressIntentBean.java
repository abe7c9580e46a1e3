/*
 * Carries one selection step between screens as a Parcelable. type is fixed at construction and
 * says what is chosen, while province, city, addressId and value fill in as choices are made.
 * Writing and reading share one field order, type first and then the four strings, and CREATOR
 * rebuilds the object through the Parcel constructor.
 */
package com.bratezo.patient.business.editaddress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What SelectAddressActivity is choosing (type: 10 address, 9 occupation, 6 nationality), the
 * levels picked so far, the region id whose children are listed, and the final value.
 */
public class AddressIntentBean implements Parcelable {

    private int type;
    private String province;
    private String city;
    private String addressId;
    private String value;

    /**
     * Only type is set; the four strings start null, and Parcel string writes carry null across.
     */
    public AddressIntentBean(int type) {
        this.type = type;
    }

    /**
     * Must read in exactly the order writeToParcel writes. All four values are strings, so
     * swapping two reads would silently move values between fields.
     */
    protected AddressIntentBean(Parcel in) {
        type = in.readInt();
        province = in.readString();
        city = in.readString();
        addressId = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(addressId);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<AddressIntentBean> CREATOR = new Creator<AddressIntentBean>() {
        @Override
        public AddressIntentBean createFromParcel(Parcel in) {
            return new AddressIntentBean(in);
        }

        @Override
        public AddressIntentBean[] newArray(int size) {
            return new AddressIntentBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
