/*
 * Holds one record of twelve string fields plus a list of nested ScMeridianListEntity items, and
 * makes both types Parcelable so the whole record, list included, can be bundled and restored.
 * Parcelling the outer bean writes its strings in order and then the list through writeTypedList,
 * which calls writeToParcel on each item. Unparcelling runs the protected constructor, which reads
 * the strings in the same order and rebuilds the list with the nested class's CREATOR. Each class
 * has to keep its own write order and read order in step, and in both outer methods the list is
 * the last value.
 */
package com.bratezo.patient.business.yiandetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class YianAishaguanBean implements Parcelable{

    private String technique;
    private String createTime;
    /**
     * Stored as text rather than a number, so no range or format check happens here.
     */
    private String minutes;
    private String startAcupoint;
    private String type;
    /**
     * The field, getter and setter all use this exact spelling.
     */
    private String vedioUrl;
    private String id;
    private String acupoints;
    private String medicalRecordsId;
    private String endAcupoint;
    private String note;
    private String techniqueName;
    /**
     * Can be null. writeTypedList writes a null list as a -1 length, and createTypedArrayList then
     * returns null, so null survives the round trip instead of becoming an empty list.
     */
    private List<ScMeridianListEntity> scMeridianList;

    public String getTechnique() {
        return technique;
    }

    public void setTechnique(String technique) {
        this.technique = technique;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getStartAcupoint() {
        return startAcupoint;
    }

    public void setStartAcupoint(String startAcupoint) {
        this.startAcupoint = startAcupoint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcupoints() {
        return acupoints;
    }

    public void setAcupoints(String acupoints) {
        this.acupoints = acupoints;
    }

    public String getMedicalRecordsId() {
        return medicalRecordsId;
    }

    public void setMedicalRecordsId(String medicalRecordsId) {
        this.medicalRecordsId = medicalRecordsId;
    }

    public String getEndAcupoint() {
        return endAcupoint;
    }

    public void setEndAcupoint(String endAcupoint) {
        this.endAcupoint = endAcupoint;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTechniqueName() {
        return techniqueName;
    }

    public void setTechniqueName(String techniqueName) {
        this.techniqueName = techniqueName;
    }

    /**
     * Returns the held list itself rather than a copy, so changes a caller makes to it show up in
     * this bean.
     */
    public List<ScMeridianListEntity> getScMeridianList() {
        return scMeridianList;
    }

    /**
     * Stores the given reference as is; later changes to that list by the caller also change this
     * bean's contents.
     */
    public void setScMeridianList(List<ScMeridianListEntity> scMeridianList) {
        this.scMeridianList = scMeridianList;
    }

    /**
     * Item type for scMeridianList. It is parcelled inside its parent's typed list, which writes
     * no class name, so the reader has to supply this class's CREATOR.
     */
    public static class ScMeridianListEntity implements Parcelable{

        private String id;
        private String createTime;
        private String potName;
        private String plateType;
        private String meridianId;
        private String meridianUrl;
        private String pressure;
        private String meridianPosition;
        private String plateName;
        private String potType;
        private String meridianName;
        private String mrscId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPotName() {
            return potName;
        }

        public void setPotName(String potName) {
            this.potName = potName;
        }

        public String getPlateType() {
            return plateType;
        }

        public void setPlateType(String plateType) {
            this.plateType = plateType;
        }

        public String getMeridianId() {
            return meridianId;
        }

        public void setMeridianId(String meridianId) {
            this.meridianId = meridianId;
        }

        public String getMeridianUrl() {
            return meridianUrl;
        }

        public void setMeridianUrl(String meridianUrl) {
            this.meridianUrl = meridianUrl;
        }

        public String getPressure() {
            return pressure;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public String getMeridianPosition() {
            return meridianPosition;
        }

        public void setMeridianPosition(String meridianPosition) {
            this.meridianPosition = meridianPosition;
        }

        public String getPlateName() {
            return plateName;
        }

        public void setPlateName(String plateName) {
            this.plateName = plateName;
        }

        public String getPotType() {
            return potType;
        }

        public void setPotType(String potType) {
            this.potType = potType;
        }

        public String getMeridianName() {
            return meridianName;
        }

        public void setMeridianName(String meridianName) {
            this.meridianName = meridianName;
        }

        public String getMrscId() {
            return mrscId;
        }

        public void setMrscId(String mrscId) {
            this.mrscId = mrscId;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The twelve strings are written in declaration order. The protected constructor below
            // reads them in the same order, so a change on one side must be matched on the other,
            // or every item in the parent's list is misread.
            dest.writeString(this.id);
            dest.writeString(this.createTime);
            dest.writeString(this.potName);
            dest.writeString(this.plateType);
            dest.writeString(this.meridianId);
            dest.writeString(this.meridianUrl);
            dest.writeString(this.pressure);
            dest.writeString(this.meridianPosition);
            dest.writeString(this.plateName);
            dest.writeString(this.potType);
            dest.writeString(this.meridianName);
            dest.writeString(this.mrscId);
        }

        /**
         * Leaves all twelve strings null until setters run.
         */
        public ScMeridianListEntity() {
        }

        /**
         * Reads the values back in the order writeToParcel wrote them. createTypedArrayList calls
         * this once for each non-null item it finds.
         */
        protected ScMeridianListEntity(Parcel in) {
            this.id = in.readString();
            this.createTime = in.readString();
            this.potName = in.readString();
            this.plateType = in.readString();
            this.meridianId = in.readString();
            this.meridianUrl = in.readString();
            this.pressure = in.readString();
            this.meridianPosition = in.readString();
            this.plateName = in.readString();
            this.potType = in.readString();
            this.meridianName = in.readString();
            this.mrscId = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer constructor, and also found by name when
         * this type is unparcelled on its own. The field must stay public, static and named
         * CREATOR.
         */
        public static final Parcelable.Creator<ScMeridianListEntity> CREATOR = new Parcelable.Creator<ScMeridianListEntity>() {
            @Override
            public ScMeridianListEntity createFromParcel(Parcel source) {
                return new ScMeridianListEntity(source);
            }

            @Override
            public ScMeridianListEntity[] newArray(int size) {
                // Returns an array of nulls of the given size.
                return new ScMeridianListEntity[size];
            }
        };
    }



    /**
     * Returns 0 because neither this bean nor its list items carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every string and the list null. getScMeridianList therefore returns null until a list
     * is set or read from a Parcel.
     */
    public YianAishaguanBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The twelve strings go out in declaration order, and the list goes last. The constructor
        // must follow the same sequence.
        dest.writeString(this.technique);
        dest.writeString(this.createTime);
        dest.writeString(this.minutes);
        dest.writeString(this.startAcupoint);
        dest.writeString(this.type);
        dest.writeString(this.vedioUrl);
        dest.writeString(this.id);
        dest.writeString(this.acupoints);
        dest.writeString(this.medicalRecordsId);
        dest.writeString(this.endAcupoint);
        dest.writeString(this.note);
        dest.writeString(this.techniqueName);
        // Writes the list size, then each item's own fields in turn. A list of two items becomes a
        // count of 2 followed by two runs of twelve strings, each run preceded by a presence
        // marker.
        dest.writeTypedList(this.scMeridianList);
    }

    /**
     * Expects a Parcel positioned at data produced by writeToParcel. The twelve string reads must
     * match the writer one for one before the list is read.
     */
    protected YianAishaguanBean(Parcel in) {
        this.technique = in.readString();
        this.createTime = in.readString();
        this.minutes = in.readString();
        this.startAcupoint = in.readString();
        this.type = in.readString();
        this.vedioUrl = in.readString();
        this.id = in.readString();
        this.acupoints = in.readString();
        this.medicalRecordsId = in.readString();
        this.endAcupoint = in.readString();
        this.note = in.readString();
        this.techniqueName = in.readString();
        // Reads the count written by writeTypedList and builds a new ArrayList, creating each item
        // through the nested CREATOR. A count of -1 yields null.
        this.scMeridianList = in.createTypedArrayList(ScMeridianListEntity.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field to unparcel the bean, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<YianAishaguanBean> CREATOR = new Parcelable.Creator<YianAishaguanBean>() {
        @Override
        public YianAishaguanBean createFromParcel(Parcel source) {
            return new YianAishaguanBean(source);
        }

        @Override
        public YianAishaguanBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new YianAishaguanBean[size];
        }
    };
}
