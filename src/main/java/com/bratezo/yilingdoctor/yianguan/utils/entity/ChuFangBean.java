/*
 * Parcelable record of one prescription. It holds a name, a quantity, usage text, an image URL,
 * its own id, the id of the record it belongs to, and a list of nested CrudeDrugBean items, each a
 * drug name and a dose. Every value is kept as a string with no checks. A Parcel is read back by
 * position, so writeToParcel and the Parcel constructor must walk the fields in the same order.
 * The static CREATOR objects let Android rebuild both types, and parcelling the outer list depends
 * on each CrudeDrugBean being Parcelable itself.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratezo.yilingdoctor.utils.entity.YiAnDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ChuFangBean implements Parcelable {
    private String prescriptName;
    private String quantity;
    private String usageDescript;
    private String imageUrl;
    private String id;
    private String medicalRecordsId;
    /**
     * May be null. It is written with writeList, so each element goes through Parcel.writeValue
     * and must stay Parcelable for the read side to rebuild it.
     */
    private List<CrudeDrugBean> mrCrudeDrugsList;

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

    public String getPrescriptName() {
        return prescriptName;
    }

    public void setPrescriptName(String prescriptName) {
        this.prescriptName = prescriptName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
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

    public List<CrudeDrugBean> getMrCrudeDrugsList() {
        return mrCrudeDrugsList;
    }

    public void setMrCrudeDrugsList(List<CrudeDrugBean> mrCrudeDrugsList) {
        this.mrCrudeDrugsList = mrCrudeDrugsList;
    }

    /**
     * Returns 0 because the object carries only strings and nested Parcelables, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format: prescriptName, quantity, usageDescript, imageUrl,
        // id, medicalRecordsId, then the drug list. The Parcel constructor must read in exactly
        // this order.
        dest.writeString(this.prescriptName);
        dest.writeString(this.quantity);
        dest.writeString(this.usageDescript);
        dest.writeString(this.imageUrl);
        dest.writeString(this.id);
        dest.writeString(this.medicalRecordsId);
        dest.writeList(this.mrCrudeDrugsList);
    }

    /**
     * The no-argument constructor leaves every field null, including the drug list, until the
     * setters fill them.
     */
    public ChuFangBean() {
    }

    protected ChuFangBean(Parcel in) {
        this.prescriptName = in.readString();
        this.quantity = in.readString();
        this.usageDescript = in.readString();
        this.imageUrl = in.readString();
        this.id = in.readString();
        this.medicalRecordsId = in.readString();
        // readList fills a fresh list, so a null list written on the sending side comes back as an
        // empty list rather than null.
        this.mrCrudeDrugsList = new ArrayList<CrudeDrugBean>();
        // readList resolves the class named for each element through the class loader passed here,
        // which it needs to reach that element's CREATOR.
        in.readList(this.mrCrudeDrugsList, YiAnDetailEntity.Data.MrPrescriptBean.class.getClassLoader());
    }

    /**
     * Android looks up this field by name when unparcelling, so it must stay public, static and
     * named CREATOR. newArray supports rebuilding arrays of the type.
     */
    public static final Creator<ChuFangBean> CREATOR = new Creator<ChuFangBean>() {
        @Override
        public ChuFangBean createFromParcel(Parcel source) {
            return new ChuFangBean(source);
        }

        @Override
        public ChuFangBean[] newArray(int size) {
            return new ChuFangBean[size];
        }
    };

    /**
     * One drug line of the prescription, made of a name and a dose, both free text. They are
     * parcelled as two strings, name first, and the Parcel constructor reads them back in that
     * order.
     */
    public static class CrudeDrugBean implements Parcelable
    {
        private String crudeDrugsName;
        private String dose;

        public String getCrudeDrugsName() {
            return crudeDrugsName;
        }

        public void setCrudeDrugsName(String crudeDrugsName) {
            this.crudeDrugsName = crudeDrugsName;
        }

        public String getDose() {
            return dose;
        }

        public void setDose(String dose) {
            this.dose = dose;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.crudeDrugsName);
            dest.writeString(this.dose);
        }

        public CrudeDrugBean() {
        }

        protected CrudeDrugBean(Parcel in) {
            this.crudeDrugsName = in.readString();
            this.dose = in.readString();
        }

        public static final Creator<CrudeDrugBean> CREATOR = new Creator<CrudeDrugBean>() {
            @Override
            public CrudeDrugBean createFromParcel(Parcel source) {
                return new CrudeDrugBean(source);
            }

            @Override
            public CrudeDrugBean[] newArray(int size) {
                return new CrudeDrugBean[size];
            }
        };
    }
}
