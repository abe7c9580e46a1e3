/*
 * Response type whose Data payload is a list of MeridianBean items. Each item has an id, a name,
 * an image URL and a checked flag that callers can toggle. MeridianBean is Parcelable so items can
 * be handed between Android components. Only the three strings are parcelled, in the order id,
 * name, URL, so the checked flag is dropped and a rebuilt copy starts unchecked.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

public class GuanLiaoJingluoEntity extends ResponseEntity<GuanLiaoJingluoEntity.Data> {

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
            private String meridianName;
            private String meridianUrl;
            /**
             * This flag is not written to the Parcel, so a copy made through CREATOR always has
             * false here, whatever the original held.
             */
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMeridianName() {
                return meridianName;
            }

            public void setMeridianName(String meridianName) {
                this.meridianName = meridianName;
            }

            public String getMeridianUrl() {
                return meridianUrl;
            }

            public void setMeridianUrl(String meridianUrl) {
                this.meridianUrl = meridianUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order id, meridianName, meridianUrl must match the reads in the Parcel
                // constructor. Swapping either side would silently mix the values.
                dest.writeString(this.id);
                dest.writeString(this.meridianName);
                dest.writeString(this.meridianUrl);
            }

            public MeridianBean() {
            }

            protected MeridianBean(Parcel in) {
                this.id = in.readString();
                this.meridianName = in.readString();
                this.meridianUrl = in.readString();
            }

            /**
             * Android uses this static CREATOR to rebuild items and arrays of them, so its name
             * and modifiers must stay as they are.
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
