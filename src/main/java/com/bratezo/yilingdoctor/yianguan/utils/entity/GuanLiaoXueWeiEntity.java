/*
 * Response type whose Data payload is a list of Parcelable items, each made of an id, an acupoint
 * name and a checked flag. The nested class shares the name MeridianBean with the one in
 * GuanLiaoJingluoEntity, but it is a separate type with different fields. The two cannot stand in
 * for each other. Only id and acupointName are parcelled, in that order.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

public class GuanLiaoXueWeiEntity extends ResponseEntity<GuanLiaoXueWeiEntity.Data> {


    public static class Data{

        private List<MeridianBean> arr;

        public List<MeridianBean> getArr() {
            return arr;
        }

        public void setArr(List<MeridianBean> arr) {
            this.arr = arr;
        }

        public static class MeridianBean implements Parcelable {
            private String id;
            private String acupointName;
            /**
             * This flag is kept out of the Parcel, so a copy rebuilt through CREATOR starts with
             * false.
             */
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getAcupointName() {
                return acupointName;
            }

            public void setAcupointName(String acupointName) {
                this.acupointName = acupointName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // id is written first, then acupointName. The Parcel constructor reads in the same
                // order, and reordering either side would swap the two values.
                dest.writeString(this.id);
                dest.writeString(this.acupointName);
            }

            public MeridianBean() {
            }

            protected MeridianBean(Parcel in) {
                this.id = in.readString();
                this.acupointName = in.readString();
            }

            /**
             * Static entry point that Android uses to recreate items, and arrays of them, from a
             * Parcel.
             */
            public static final Creator<MeridianBean> CREATOR = new Creator<MeridianBean>() {
                @Override
                public MeridianBean createFromParcel(Parcel source) {
                    return new MeridianBean(source);
                }

                @Override
                public MeridianBean[] newArray(int size) {
                    return new MeridianBean[size];
                }
            };
        }
    }
}
