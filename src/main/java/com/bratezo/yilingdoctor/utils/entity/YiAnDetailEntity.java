/*
 * Models the detail of one visit record: Data holds patient, diagnosis and treatment text fields,
 * three treatment sections of one shared shape (ScrapingBean, each with a list of
 * ScMeridianListBean entries) and a list of MrPrescriptBean prescriptions. Each nested class
 * implements Parcelable by writing its fields to a Parcel in a fixed order and reading them back
 * in that same order in its Parcel constructor, which its static CREATOR calls. Nested objects go
 * through writeParcelable and writeList, so each level's CREATOR rebuilds its own part of the
 * tree. Getters and setters hand out and store the same object references, never copies.
 */
package com.bratezo.yilingdoctor.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares only constructors, a CREATOR and the Parcelable methods itself; the record's values
 * live in Data, which is the type argument given to ResponseEntity.
 */
public class YiAnDetailEntity extends ResponseEntity<YiAnDetailEntity.Data> implements Parcelable {

    public YiAnDetailEntity() {
    }


    protected YiAnDetailEntity(Parcel in) {
    }

    /**
     * Android finds this factory through the public static field named CREATOR; createFromParcel
     * delegates to the Parcel constructor and newArray only allocates an array whose slots are all
     * null.
     */
    public static final Creator<YiAnDetailEntity> CREATOR = new Creator<YiAnDetailEntity>() {
        @Override
        public YiAnDetailEntity createFromParcel(Parcel in) {
            return new YiAnDetailEntity(in);
        }

        @Override
        public YiAnDetailEntity[] newArray(int size) {
            return new YiAnDetailEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor; every describeContents in this file
     * returns 0 for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * One record's values. Every scalar field is a String, including values such as age, type and
     * the times, so any parsing, numeric comparison or date handling is left to the code that
     * reads them.
     */
    public static class Data implements Parcelable {

        /**
         * Time values in this class are kept as the text received; no format is checked or
         * converted, and createTime, treatTime and updateTime are independent of each other.
         */
        private String createTime;//就诊时间
        private String physical;//诊断结果
        private String sex;
        private String cureRule;//治疗原则
        private String operatorId;
        private String dialecticalAnalysis;//辨证分析
        /**
         * Id counterpart of cmIllnessName; the two are set separately, so nothing in this class
         * keeps the id and the name in step. The same holds for recipeSymptomId with
         * recipeSymptomName and operatorId with operatorName.
         */
        private String cmIllnessId;
        /**
         * The codes are text, so a reader must compare against "1" or "2", not the numbers 1 or 2.
         */
        private String type;//治疗形式    1物理疗法     2中医方材
        private String kexiazheng;
        private String physicalUrl;//物理疗法流程
        private String id;
        private String title;
        private String patientName;//患者姓名
        private String wmIllness;
        private String age;
        private String appeal;//病证
        private String weather;//治疗天气
        private String recipeSymptomName;//中医疾病
        private String treatTime;//预约治疗时间
        private String updateTime;
        /**
         * scraping, moxibustion and cupping share the ScrapingBean type; which field an object is
         * stored in decides which section it represents, and each may be null.
         */
        private ScrapingBean scraping;//刮拍
        private ScrapingBean moxibustion;//艾灸
        private ScrapingBean cupping;//拔罐
        private String operatorName;//操作人
        private String diseaseHistory;
        private String cmIllnessName;//中医病名
        private String recipeSymptomId;
        private String pastHistory;
        /**
         * The list is stored as given; after unparceling it is always an ArrayList, possibly
         * empty, never null.
         */
        private List<MrPrescriptBean> mrPrescript;//中药方剂

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPhysical() {
            return physical;
        }

        public void setPhysical(String physical) {
            this.physical = physical;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCureRule() {
            return cureRule;
        }

        public void setCureRule(String cureRule) {
            this.cureRule = cureRule;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getDialecticalAnalysis() {
            return dialecticalAnalysis;
        }

        public void setDialecticalAnalysis(String dialecticalAnalysis) {
            this.dialecticalAnalysis = dialecticalAnalysis;
        }

        public String getCmIllnessId() {
            return cmIllnessId;
        }

        public void setCmIllnessId(String cmIllnessId) {
            this.cmIllnessId = cmIllnessId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKexiazheng() {
            return kexiazheng;
        }

        public void setKexiazheng(String kexiazheng) {
            this.kexiazheng = kexiazheng;
        }

        public String getPhysicalUrl() {
            return physicalUrl;
        }

        public void setPhysicalUrl(String physicalUrl) {
            this.physicalUrl = physicalUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getWmIllness() {
            return wmIllness;
        }

        public void setWmIllness(String wmIllness) {
            this.wmIllness = wmIllness;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAppeal() {
            return appeal;
        }

        public void setAppeal(String appeal) {
            this.appeal = appeal;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getRecipeSymptomName() {
            return recipeSymptomName;
        }

        public void setRecipeSymptomName(String recipeSymptomName) {
            this.recipeSymptomName = recipeSymptomName;
        }

        public String getTreatTime() {
            return treatTime;
        }

        public void setTreatTime(String treatTime) {
            this.treatTime = treatTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public ScrapingBean getScraping() {
            return scraping;
        }

        public void setScraping(ScrapingBean scraping) {
            this.scraping = scraping;
        }

        public ScrapingBean getMoxibustion() {
            return moxibustion;
        }

        public void setMoxibustion(ScrapingBean moxibustion) {
            this.moxibustion = moxibustion;
        }

        public ScrapingBean getCupping() {
            return cupping;
        }

        public void setCupping(ScrapingBean cupping) {
            this.cupping = cupping;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getDiseaseHistory() {
            return diseaseHistory;
        }

        public void setDiseaseHistory(String diseaseHistory) {
            this.diseaseHistory = diseaseHistory;
        }

        public String getCmIllnessName() {
            return cmIllnessName;
        }

        public void setCmIllnessName(String cmIllnessName) {
            this.cmIllnessName = cmIllnessName;
        }

        public String getRecipeSymptomId() {
            return recipeSymptomId;
        }

        public void setRecipeSymptomId(String recipeSymptomId) {
            this.recipeSymptomId = recipeSymptomId;
        }

        public String getPastHistory() {
            return pastHistory;
        }

        public void setPastHistory(String pastHistory) {
            this.pastHistory = pastHistory;
        }

        /**
         * Returns the stored list itself, so adding or removing items through the result changes
         * this object; the setter likewise keeps the caller's list rather than a copy.
         */
        public List<MrPrescriptBean> getMrPrescript() {
            return mrPrescript;
        }

        public void setMrPrescript(List<MrPrescriptBean> mrPrescript) {
            this.mrPrescript = mrPrescript;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 20 strings, then the three sections, then five more strings, then the
         * prescription list. The Data(Parcel) constructor must read in exactly this order, because
         * a Parcel carries no field names and a shift by one slot would put every later value into
         * the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.createTime);
            dest.writeString(this.physical);
            dest.writeString(this.sex);
            dest.writeString(this.cureRule);
            dest.writeString(this.operatorId);
            dest.writeString(this.dialecticalAnalysis);
            dest.writeString(this.cmIllnessId);
            dest.writeString(this.type);
            dest.writeString(this.kexiazheng);
            dest.writeString(this.physicalUrl);
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.patientName);
            dest.writeString(this.wmIllness);
            dest.writeString(this.age);
            dest.writeString(this.appeal);
            dest.writeString(this.weather);
            dest.writeString(this.recipeSymptomName);
            dest.writeString(this.treatTime);
            dest.writeString(this.updateTime);
            // writeParcelable records the section's class name before its own writeToParcel
            // output, which is how readParcelable later finds ScrapingBean.CREATOR; a null section
            // is written as a null marker.
            dest.writeParcelable(this.scraping, flags);
            dest.writeParcelable(this.moxibustion, flags);
            dest.writeParcelable(this.cupping, flags);
            dest.writeString(this.operatorName);
            dest.writeString(this.diseaseHistory);
            dest.writeString(this.cmIllnessName);
            dest.writeString(this.recipeSymptomId);
            dest.writeString(this.pastHistory);
            // writeList writes the element count and then each element through writeValue, which
            // for these Parcelable elements also records their class name ahead of their data.
            dest.writeList(this.mrPrescript);
        }

        /**
         * Leaves every field null, including mrPrescript, unlike the Parcel constructor, which
         * always assigns a list.
         */
        public Data() {
        }

        /**
         * Reached only through CREATOR. It has to consume exactly what writeToParcel produced, so
         * a field added to one method needs the same position in the other.
         */
        protected Data(Parcel in) {
            this.createTime = in.readString();
            this.physical = in.readString();
            this.sex = in.readString();
            this.cureRule = in.readString();
            this.operatorId = in.readString();
            this.dialecticalAnalysis = in.readString();
            this.cmIllnessId = in.readString();
            this.type = in.readString();
            this.kexiazheng = in.readString();
            this.physicalUrl = in.readString();
            this.id = in.readString();
            this.title = in.readString();
            this.patientName = in.readString();
            this.wmIllness = in.readString();
            this.age = in.readString();
            this.appeal = in.readString();
            this.weather = in.readString();
            this.recipeSymptomName = in.readString();
            this.treatTime = in.readString();
            this.updateTime = in.readString();
            // The ScrapingBean class loader lets the stored class name resolve; a section that was
            // written as null reads back as null.
            this.scraping = in.readParcelable(ScrapingBean.class.getClassLoader());
            this.moxibustion = in.readParcelable(ScrapingBean.class.getClassLoader());
            this.cupping = in.readParcelable(ScrapingBean.class.getClassLoader());
            this.operatorName = in.readString();
            this.diseaseHistory = in.readString();
            this.cmIllnessName = in.readString();
            this.recipeSymptomId = in.readString();
            this.pastHistory = in.readString();
            // A new list is created first because readList appends into the list it is given; as a
            // result mrPrescript is non-null here even when a null list was written, which reads
            // back as empty.
            this.mrPrescript = new ArrayList<MrPrescriptBean>();
            // Each element is rebuilt through the CREATOR of the class named in the parcel, looked
            // up with MrPrescriptBean's class loader.
            in.readList(this.mrPrescript, MrPrescriptBean.class.getClassLoader());
        }

        /**
         * Must stay public, static, final and named CREATOR, since the framework locates it by
         * that name when a Data is read back.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * One treatment section, used for all three section fields of Data. type, technique and
         * minutes are Strings whose values are not interpreted anywhere in this class.
         */
        public static class ScrapingBean implements Parcelable {

            private String technique;//类型
            private String createTime;
            private String minutes;//治疗时间
            private String startAcupoint;//开始穴
            private String type;
            /**
             * Stored as plain text; the URL is not validated or resolved here.
             */
            private String vedioUrl;//操作视频
            private String id;
            private String acupoints;
            private String medicalRecordsId;
            private String endAcupoint;//结束穴
            private String note;//备注
            private String techniqueName;//手法
            private List<ScMeridianListBean> scMeridianList;//经络列表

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
             * Returns the stored list reference, so changes through the result affect this section
             * directly.
             */
            public List<ScMeridianListBean> getScMeridianList() {
                return scMeridianList;
            }

            public void setScMeridianList(List<ScMeridianListBean> scMeridianList) {
                this.scMeridianList = scMeridianList;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes twelve strings and then the meridian list, in the order ScrapingBean(Parcel)
             * reads them; each list element is written with its class name and its own
             * writeToParcel output.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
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
                dest.writeList(this.scMeridianList);
            }

            /**
             * scMeridianList stays null after this constructor; only the Parcel constructor
             * guarantees a non-null list.
             */
            public ScrapingBean() {
            }

            /**
             * As in Data, the list is created before readList so scMeridianList is always a
             * non-null ArrayList after reading, empty if the list was written as null.
             */
            protected ScrapingBean(Parcel in) {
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
                this.scMeridianList = new ArrayList<ScMeridianListBean>();
                in.readList(this.scMeridianList, ScMeridianListBean.class.getClassLoader());
            }

            /**
             * Found by name through ScrapingBean's class loader when Data reads its three
             * sections.
             */
            public static final Creator<ScrapingBean> CREATOR = new Creator<ScrapingBean>() {
                @Override
                public ScrapingBean createFromParcel(Parcel source) {
                    return new ScrapingBean(source);
                }

                @Override
                public ScrapingBean[] newArray(int size) {
                    return new ScrapingBean[size];
                }
            };

            /**
             * One meridian entry of a section. It has no nested objects, so its parcel form is
             * just twelve strings.
             */
            public static class ScMeridianListBean implements Parcelable {

                private String id;
                private String createTime;
                private String potName;//部位
                /**
                 * Kept as text, so a code with a leading zero such as "00" keeps both digits; as a
                 * number it would collapse to 0 and clash with nothing else only by chance.
                 */
                private String plateType;//分区 00 前网 01 后网 02区域
                private String meridianId;
                private String meridianUrl;
                /**
                 * A String, so no unit or range is checked in this class.
                 */
                private String pressure;//压力
                private String meridianPosition;
                private String plateName;//区域名称
                private String potType;//穴位名
                private String meridianName;//经络名称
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

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Twelve writeString calls whose order ScMeridianListBean(Parcel) repeats one for
                 * one; a null field is written as a null string.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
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

                public ScMeridianListBean() {
                }

                /**
                 * Reads the twelve strings back in write order; each null written with writeString
                 * comes back as null.
                 */
                protected ScMeridianListBean(Parcel in) {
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
                 * Used when a ScrapingBean reads its meridian list and resolves each element's
                 * class name.
                 */
                public static final Creator<ScMeridianListBean> CREATOR = new Creator<ScMeridianListBean>() {
                    @Override
                    public ScMeridianListBean createFromParcel(Parcel source) {
                        return new ScMeridianListBean(source);
                    }

                    @Override
                    public ScMeridianListBean[] newArray(int size) {
                        return new ScMeridianListBean[size];
                    }
                };
            }
        }


        /**
         * One prescription in Data's list. All eight fields are free text, and its parcel form is
         * eight strings with no nested objects.
         */
        public static class MrPrescriptBean implements Parcelable {

            private String id;
            private String createTime;
            private String mrCrudeDrugs;//中药
            private String medicalRecordsId;
            private String prescriptName;//方剂名字
            private String imageUrl;//图片
            /**
             * Dose is kept as text, so no numeric parsing or unit check happens here.
             */
            private String quantity;//剂量
            private String usageDescript;//用法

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

            public String getMrCrudeDrugs() {
                return mrCrudeDrugs;
            }

            public void setMrCrudeDrugs(String mrCrudeDrugs) {
                this.mrCrudeDrugs = mrCrudeDrugs;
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

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the eight strings in the order MrPrescriptBean(Parcel) reads them; changing
             * the order in only one place would swap values between fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.createTime);
                dest.writeString(this.mrCrudeDrugs);
                dest.writeString(this.medicalRecordsId);
                dest.writeString(this.prescriptName);
                dest.writeString(this.imageUrl);
                dest.writeString(this.quantity);
                dest.writeString(this.usageDescript);
            }

            public MrPrescriptBean() {
            }

            /**
             * Reads the eight strings back in write order; a null field reads back as null.
             */
            protected MrPrescriptBean(Parcel in) {
                this.id = in.readString();
                this.createTime = in.readString();
                this.mrCrudeDrugs = in.readString();
                this.medicalRecordsId = in.readString();
                this.prescriptName = in.readString();
                this.imageUrl = in.readString();
                this.quantity = in.readString();
                this.usageDescript = in.readString();
            }

            /**
             * Found through MrPrescriptBean's class loader when Data's readList rebuilds each
             * prescription.
             */
            public static final Creator<MrPrescriptBean> CREATOR = new Creator<MrPrescriptBean>() {
                @Override
                public MrPrescriptBean createFromParcel(Parcel source) {
                    return new MrPrescriptBean(source);
                }

                @Override
                public MrPrescriptBean[] newArray(int size) {
                    return new MrPrescriptBean[size];
                }
            };
        }
    }
}
