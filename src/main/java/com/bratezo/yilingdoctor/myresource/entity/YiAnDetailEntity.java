/*
 * Holds one detail response as a tree of beans whose fields are plain Strings, and lets each level
 * of that tree travel through an Android Parcel. The outer entity is typed on Data. Data carries
 * 29 fields, among them one ScrapingBean and a list of MrPrescriptBean, and ScrapingBean in turn
 * carries a list of ScMeridianListBean. Writing starts at Data.writeToParcel, which passes the
 * nested bean and each list element to their own writeToParcel. Reading follows the same path
 * through each class's CREATOR and protected Parcel constructor. Each bean's constructor must read
 * values in exactly the order its writeToParcel wrote them.
 */
package com.bratezo.yilingdoctor.myresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugs Data in as the payload type of the shared response wrapper and adds Parcelable methods at
 * the outer level; each payload class below does its own parceling.
 */
public class YiAnDetailEntity extends ResponseEntity<YiAnDetailEntity.Data> implements Parcelable {
    /**
     * Declared explicitly because the protected Parcel constructor further down removes Java's
     * implicit no-arg constructor, and code that builds the entity without a Parcel still needs
     * one.
     */
    public YiAnDetailEntity() {
    }


    /**
     * Payload with 29 fields: 27 Strings, one nested ScrapingBean and one list of MrPrescriptBean.
     * Setters store whatever reference they get and getters return it unchanged, with no
     * validation, trimming or defaulting, so any field may be null and stays null through a parcel
     * round trip.
     */
    public static class Data implements Parcelable {
        private String createTime;
        private String physical;
        private String sex;
        private String cureRule;
        private String operatorId;
        private String dialecticalAnalysis;
        private String cmIllnessId;
        private String type;
        private String kexiazheng;
        private String physicalUrl;
        private String id;
        private String title;
        private String patientName;
        private String wmIllness;
        /**
         * Kept as text like every other scalar here; nothing in this class parses it, so a caller
         * that needs a number must convert it and handle null or non-numeric text itself.
         */
        private String age;
        private String appeal;
        private String weather;
        private String recipeSymptomName;
        private String treatTime;
        private String updateTime;
        /**
         * The only single nested object in Data. It is written with writeParcelable, so a null
         * value survives the round trip as null rather than turning into an empty bean.
         */
        private ScrapingBean scraping;
        private String moxibustion;
        private String cupping;
        private String operatorName;
        private String diseaseHistory;
        private String cmIllnessName;
        private String recipeSymptomId;
        private String pastHistory;
        /**
         * Unlike scraping, this field is never null after unparceling, because the Parcel
         * constructor always creates an ArrayList before filling it.
         */
        private List<MrPrescriptBean> mrPrescript;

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

        public String getMoxibustion() {
            return moxibustion;
        }

        public void setMoxibustion(String moxibustion) {
            this.moxibustion = moxibustion;
        }

        public String getCupping() {
            return cupping;
        }

        public void setCupping(String cupping) {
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
         * Returns the stored list itself, not a copy, so adding or removing items through the
         * result changes this Data. After unparceling the list is an ArrayList; otherwise it is
         * whatever list was last passed to the setter.
         */
        public List<MrPrescriptBean> getMrPrescript() {
            return mrPrescript;
        }

        public void setMrPrescript(List<MrPrescriptBean> mrPrescript) {
            this.mrPrescript = mrPrescript;
        }


        /**
         * Nested bean with 13 fields, twelve Strings followed by a list of ScMeridianListBean. It
         * is parceled in declaration order, and Data writes it as a single Parcelable entry in its
         * own sequence.
         */
        public static class ScrapingBean implements Parcelable {
            private String technique;
            private String createTime;
            private String minutes;
            private String startAcupoint;
            private String type;
            private String vedioUrl;
            private String id;
            private String acupoints;
            private String medicalRecordsId;
            private String endAcupoint;
            private String note;
            private String techniqueName;
            private List<ScMeridianListBean> scMeridianList;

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
             * Hands out the live list, so changes made through it show up in this bean and in any
             * later writeToParcel call.
             */
            public List<ScMeridianListBean> getScMeridianList() {
                return scMeridianList;
            }

            public void setScMeridianList(List<ScMeridianListBean> scMeridianList) {
                this.scMeridianList = scMeridianList;
            }


            /**
             * Leaf bean of twelve Strings with no nested types, so its parcel form is just twelve
             * writeString entries. Instances are parceled one by one as elements of ScrapingBean's
             * list.
             */
            public static class ScMeridianListBean implements Parcelable {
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
                 * Returns 0 because no field holds a file descriptor, which is the only special
                 * content Parcelable's flag reports.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the twelve Strings in declaration order. writeString accepts null and the
                 * reader gets null back, so unset fields need no special case. This order is the
                 * contract with the Parcel constructor below.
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
                 * Reads back in the same order as writeToParcel. Parcel data carries no field
                 * names, so swapping the reads of, for example, potName and plateType would
                 * silently swap their values instead of failing, since both are Strings.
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
                 * Parcel looks up this public static field by the name CREATOR after reading the
                 * class name that writeList stored, then calls createFromParcel. newArray supplies
                 * correctly typed arrays when Parcelables are read as arrays.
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

            /**
             * Zero for the same reason as in the leaf bean: neither the Strings nor the meridian
             * list carry file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Twelve Strings, then the meridian list. writeList records the list length and, for
             * each element, a value tag and the element's class name before calling that element's
             * own writeToParcel.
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
                // The flags argument is not forwarded here because writeList has no flags
                // parameter. Only Data's writeParcelable call passes flags on.
                dest.writeList(this.scMeridianList);
            }

            public ScrapingBean() {
            }

            /**
             * Mirrors writeToParcel: twelve readString calls in the written order, then the list.
             * A read added out of place would shift every later String by one slot.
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
                // The list is allocated first because readList appends into an existing list and
                // does not create one. As a result the field is never null after unparceling, and
                // a list that was null when written comes back empty.
                this.scMeridianList = new ArrayList<ScMeridianListBean>();
                // The class loader lets Parcel resolve the element class name stored by writeList.
                // A loader that cannot see ScMeridianListBean would leave the element class
                // unresolved and the read would fail.
                in.readList(this.scMeridianList, ScMeridianListBean.class.getClassLoader());
            }

            /**
             * Entry point Parcel uses when Data's readParcelable call meets a stored ScrapingBean
             * class name. It delegates to the protected constructor above.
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
        }

        /**
         * Flat bean of eight Strings with no nested types. Data's list of these is parceled
         * element by element through this class's writeToParcel and CREATOR.
         */
        public static class MrPrescriptBean implements Parcelable {
            private String id;
            private String createTime;
            private String mrCrudeDrugs;
            private String medicalRecordsId;
            private String prescriptName;
            private String imageUrl;
            /**
             * Stored as text, like age in Data; no conversion or range check happens anywhere in
             * these classes.
             */
            private String quantity;
            private String usageDescript;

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


            /**
             * Zero again: eight plain Strings carry no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Eight writeString calls in declaration order. Null fields are written as a null
             * marker and read back as null.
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
             * Must stay in step with writeToParcel above. Example: if usageDescript were read
             * before quantity, each would hold the other's value after a round trip, and no error
             * would signal it.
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
             * Parcel.readList finds this field by name after reading MrPrescriptBean's class name
             * from the stream, then builds each element through the protected constructor.
             */
            public static final Parcelable.Creator<MrPrescriptBean> CREATOR = new Parcelable.Creator<MrPrescriptBean>() {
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

        /**
         * Zero, because neither Data nor its nested beans hold file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Wire order is 20 Strings (createTime through updateTime), then scraping, then 7 Strings
         * (moxibustion through pastHistory), then mrPrescript. That gives 29 entries, matching
         * both the declaration order and the Parcel constructor.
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
            // writeParcelable stores scraping's class name followed by its own writeToParcel
            // output, or a null marker when scraping is null. This is the only call in Data that
            // passes flags down.
            dest.writeParcelable(this.scraping, flags);
            dest.writeString(this.moxibustion);
            dest.writeString(this.cupping);
            dest.writeString(this.operatorName);
            dest.writeString(this.diseaseHistory);
            dest.writeString(this.cmIllnessName);
            dest.writeString(this.recipeSymptomId);
            dest.writeString(this.pastHistory);
            // Writes a length and then each MrPrescriptBean as a tagged, class-named entry. A null
            // list is written as a length marker with no elements.
            dest.writeList(this.mrPrescript);
        }

        /**
         * Needed for the same reason as in the outer class: the protected Parcel constructor would
         * otherwise remove the implicit no-arg constructor.
         */
        public Data() {
        }

        /**
         * Reads the 29 entries in exactly the written order. Example: if writeToParcel gained a
         * String after sex without a matching read here, cureRule would receive that value and
         * every later String would slide one slot down the sequence.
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
            // readParcelable reads the stored class name, finds ScrapingBean.CREATOR through the
            // given loader, and returns null when the writer stored a null marker. That keeps a
            // missing scraping null rather than empty.
            this.scraping = in.readParcelable(ScrapingBean.class.getClassLoader());
            this.moxibustion = in.readString();
            this.cupping = in.readString();
            this.operatorName = in.readString();
            this.diseaseHistory = in.readString();
            this.cmIllnessName = in.readString();
            this.recipeSymptomId = in.readString();
            this.pastHistory = in.readString();
            // Created before readList fills it, as in ScrapingBean. This guarantees a non-null
            // list after unparceling even when a null list was written.
            this.mrPrescript = new ArrayList<MrPrescriptBean>();
            in.readList(this.mrPrescript, MrPrescriptBean.class.getClassLoader());
        }

        /**
         * Creator through which Parcel rebuilds a Data. It allows Data to be put into an Intent or
         * Bundle on its own, independent of the outer entity.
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
    }

    /**
     * Zero, since the outer entity adds no file descriptors of its own.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected YiAnDetailEntity(Parcel in) {
    }

    /**
     * Creator Parcel uses to rebuild the outer entity by calling its protected Parcel constructor;
     * newArray supplies typed arrays for array reads.
     */
    public static final Parcelable.Creator<YiAnDetailEntity> CREATOR = new Parcelable.Creator<YiAnDetailEntity>() {
        @Override
        public YiAnDetailEntity createFromParcel(Parcel source) {
            return new YiAnDetailEntity(source);
        }

        @Override
        public YiAnDetailEntity[] newArray(int size) {
            return new YiAnDetailEntity[size];
        }
    };
}
