/*
 * Response type whose Data payload is a list of TuiJianBean recipes. Each recipe holds an id, a
 * recipe name, an illness name, a symptom name, an effect, a main cure, a usage description, and a
 * list of CrudeDrugs items, each a drug name and a dose. Both nested types are Parcelable, so a
 * recipe can be handed between Android components together with its drugs. TuiJianBean writes its
 * seven strings and then the drug list, and its Parcel constructor reads them back in that order.
 * CrudeDrugs does the same with its two strings. CrudeDrugs has the same two fields as
 * ChuFangBean.CrudeDrugBean, but it is a distinct class rebuilt through its own CREATOR.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class TuiJianChuFangEntity extends ResponseEntity<TuiJianChuFangEntity.Data> {


    public static class Data{

        /**
         * Left null until set, because this class never creates the list itself.
         */
        private List<TuiJianBean> arr;

        public List<TuiJianBean> getArr() {
            return arr;
        }

        public void setArr(List<TuiJianBean> arr) {
            this.arr = arr;
        }

        public static class TuiJianBean implements Parcelable {

            private String id;
            private String recipeName;
            private String illnessName;
            private String symptomName;
            private String effect;
            private String mainCure;
            private String usageDesc;
            /**
             * Written with writeList, so each element goes through Parcel.writeValue and must be
             * Parcelable for reading to work.
             */
            private List<CrudeDrugs>  crudeDrugs;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRecipeName() {
                return recipeName;
            }

            public void setRecipeName(String recipeName) {
                this.recipeName = recipeName;
            }

            public String getIllnessName() {
                return illnessName;
            }

            public void setIllnessName(String illnessName) {
                this.illnessName = illnessName;
            }

            public String getSymptomName() {
                return symptomName;
            }

            public void setSymptomName(String symptomName) {
                this.symptomName = symptomName;
            }

            public String getEffect() {
                return effect;
            }

            public void setEffect(String effect) {
                this.effect = effect;
            }

            public String getMainCure() {
                return mainCure;
            }

            public void setMainCure(String mainCure) {
                this.mainCure = mainCure;
            }

            public String getUsageDesc() {
                return usageDesc;
            }

            public void setUsageDesc(String usageDesc) {
                this.usageDesc = usageDesc;
            }


            public List<CrudeDrugs> getCrudeDrugs() {
                return crudeDrugs;
            }

            public void setCrudeDrugs(List<CrudeDrugs> crudeDrugs) {
                this.crudeDrugs = crudeDrugs;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is id, recipeName, illnessName, symptomName, effect, mainCure,
                // usageDesc, then the drug list. The Parcel constructor below must read exactly
                // this sequence.
                dest.writeString(this.id);
                dest.writeString(this.recipeName);
                dest.writeString(this.illnessName);
                dest.writeString(this.symptomName);
                dest.writeString(this.effect);
                dest.writeString(this.mainCure);
                dest.writeString(this.usageDesc);
                dest.writeList(this.crudeDrugs);
            }

            public TuiJianBean() {
            }

            protected TuiJianBean(Parcel in) {
                this.id = in.readString();
                this.recipeName = in.readString();
                this.illnessName = in.readString();
                this.symptomName = in.readString();
                this.effect = in.readString();
                this.mainCure = in.readString();
                this.usageDesc = in.readString();
                // A new list is always created and filled here, so crudeDrugs is never null after
                // unparcelling. A null list written by writeList comes back empty.
                this.crudeDrugs = new ArrayList<CrudeDrugs>();
                // The class loader of CrudeDrugs lets readList find the element class named in the
                // parcel, along with its CREATOR.
                in.readList(this.crudeDrugs, CrudeDrugs.class.getClassLoader());
            }

            /**
             * Static CREATOR that Android uses to rebuild TuiJianBean objects and arrays. It must
             * stay public, static and named exactly CREATOR.
             */
            public static final Creator<TuiJianBean> CREATOR = new Creator<TuiJianBean>() {
                @Override
                public TuiJianBean createFromParcel(Parcel source) {
                    return new TuiJianBean(source);
                }

                @Override
                public TuiJianBean[] newArray(int size) {
                    return new TuiJianBean[size];
                }
            };

            /**
             * One drug entry of a recipe, made of a name and a dose. Both are free text with no
             * parsing or checks.
             */
            public static class CrudeDrugs implements Parcelable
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
                    // The name is written first, then the dose, and the Parcel constructor reads
                    // them back in this order.
                    dest.writeString(this.crudeDrugsName);
                    dest.writeString(this.dose);
                }

                public CrudeDrugs() {
                }

                protected CrudeDrugs(Parcel in) {
                    this.crudeDrugsName = in.readString();
                    this.dose = in.readString();
                }

                /**
                 * Android uses this to recreate each CrudeDrugs element while readList fills a
                 * recipe's drug list.
                 */
                public static final Creator<CrudeDrugs> CREATOR = new Creator<CrudeDrugs>() {
                    @Override
                    public CrudeDrugs createFromParcel(Parcel source) {
                        return new CrudeDrugs(source);
                    }

                    @Override
                    public CrudeDrugs[] newArray(int size) {
                        return new CrudeDrugs[size];
                    }
                };
            }
        }
    }
}
