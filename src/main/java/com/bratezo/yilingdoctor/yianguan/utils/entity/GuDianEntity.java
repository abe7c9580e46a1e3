/*
 * A typed reply holding a list of case rows, each with a case name, provenance and details as
 * read-only strings. Each row is Parcelable, so a single row can be handed to another component
 * without the rest of the reply. Data is the type argument of ResponseEntity.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /medicalrecord/listclassic 的返回 (古典医案): data.arr[].{caseName, provenance, details}. A row is
 * handed to GuDianYiAnDetailActivity as a Parcelable.
 */
public class GuDianEntity extends ResponseEntity<GuDianEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * Only the row type is Parcelable; Data and the outer entity are not.
         */
        public static class ArrBean implements Parcelable {

            private String caseName;
            private String provenance;
            private String details;

            public String getCaseName() {
                return caseName;
            }

            public String getProvenance() {
                return provenance;
            }

            public String getDetails() {
                return details;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order caseName, provenance, details must match the read order in the
                // Parcel constructor below.
                dest.writeString(this.caseName);
                dest.writeString(this.provenance);
                dest.writeString(this.details);
            }

            /**
             * Declared explicitly because adding the Parcel constructor removes Java's implicit
             * no-argument one.
             */
            public ArrBean() {
            }

            protected ArrBean(Parcel in) {
                this.caseName = in.readString();
                this.provenance = in.readString();
                this.details = in.readString();
            }

            /**
             * CREATOR is the static field Android looks up to rebuild rows and row arrays from a
             * Parcel.
             */
            public static final Creator<ArrBean> CREATOR = new Creator<ArrBean>() {
                @Override
                public ArrBean createFromParcel(Parcel source) {
                    return new ArrBean(source);
                }

                @Override
                public ArrBean[] newArray(int size) {
                    return new ArrBean[size];
                }
            };
        }
    }
}
