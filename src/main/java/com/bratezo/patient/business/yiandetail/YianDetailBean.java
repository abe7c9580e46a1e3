/*
 * Holds one medical record as parsed from the server response in YianDetailRequest and read by
 * YianDetailActivity: text fields, the patient's age, a list of prescriptions, and five optional
 * nested records for scraping, moxibustion, cupping, tongue and pulse. It implements Parcelable so
 * it can be written to and rebuilt from a Parcel; writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, since a Parcel carries values without names. Every
 * accessor is a plain get or set with no checks.
 */
package com.bratezo.patient.business.yiandetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 医案详情信息
 */

public class YianDetailBean implements Parcelable {

    /**
     * Text fields may be null; the activity tests some of them with TextUtils.isEmpty or
     * StringUtils.isNull before use.
     */
    private String createTime;
    private String physical;
    private String sex;
    private String cureRule;
    private String operatorId;
    private String dialecticalAnalysis;
    private String cmIllnessId;
    private String type;
    private String kexiazheng;
    /**
     * One URL or several joined by commas; YianDetailActivity splits it into thumbnail images.
     */
    private String physicalUrl;
    private String id;
    private String title;
    /**
     * Displayed masked by YianDetailActivity, which shows at most the first two characters.
     */
    private String patientName;
    /**
     * Shown in its own view and also used as the second choice for the diagnosis line.
     */
    private String wmIllness;
    /**
     * Stays 0 when never set, and the activity prints that 0 as is.
     */
    private int age;
    private String appeal;
    private String weather;
    private String recipeSymptomName;
    private String treatTime;
    private String updateTime;
    private String operatorName;
    private String diseaseHistory;
    /**
     * First choice for the diagnosis line in YianDetailActivity.
     */
    private String cmIllnessName;
    private String recipeSymptomId;
    private String pastHistory;

    /**
     * Null or empty hides the prescription block; otherwise its items fill the activity's
     * prescription list.
     */
    private List<YiaochufangBean> mrPrescript;
    /**
     * The three treatment records share one type, so the same YianAishaguanActivity screen opens
     * any of them; a null one leaves that section without a click action.
     */
    private YianAishaguanBean scraping;
    private YianAishaguanBean moxibustion;
    private YianAishaguanBean cupping;
    /**
     * Opened in SheZhenDetailActivity when present.
     */
    private YiAnSheZhenEntity tongue;
    /**
     * Opened in MaiZhenDetailActivity when present.
     */
    private YiAnMaiZhenEntity pulse;


    public YianAishaguanBean getScraping() {
        return scraping;
    }

    public void setScraping(YianAishaguanBean scraping) {
        this.scraping = scraping;
    }

    public YianAishaguanBean getMoxibustion() {
        return moxibustion;
    }

    public void setMoxibustion(YianAishaguanBean moxibustion) {
        this.moxibustion = moxibustion;
    }

    public YianAishaguanBean getCupping() {
        return cupping;
    }

    public void setCupping(YianAishaguanBean cupping) {
        this.cupping = cupping;
    }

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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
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
     * Returns the stored reference itself; the activity copies the items into its own list before
     * display.
     */
    public List<YiaochufangBean> getMrPrescript() {
        return mrPrescript;
    }

    public void setMrPrescript(List<YiaochufangBean> mrPrescript) {
        this.mrPrescript = mrPrescript;
    }

    public YiAnSheZhenEntity getTongue() {
        return tongue;
    }

    public void setTongue(YiAnSheZhenEntity tongue) {
        this.tongue = tongue;
    }

    public YiAnMaiZhenEntity getPulse() {
        return pulse;
    }

    public void setPulse(YiAnMaiZhenEntity pulse) {
        this.pulse = pulse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
        dest.writeInt(this.age);
        dest.writeString(this.appeal);
        dest.writeString(this.weather);
        dest.writeString(this.recipeSymptomName);
        dest.writeString(this.treatTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.operatorName);
        dest.writeString(this.diseaseHistory);
        dest.writeString(this.cmIllnessName);
        dest.writeString(this.recipeSymptomId);
        dest.writeString(this.pastHistory);
        // writeTypedList also records a null list, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.mrPrescript);
        // writeParcelable stores each nested object's class name with it, and a null nested record
        // reads back as null.
        dest.writeParcelable(this.scraping, flags);
        dest.writeParcelable(this.moxibustion, flags);
        dest.writeParcelable(this.cupping, flags);
        dest.writeParcelable(this.tongue, flags);
        dest.writeParcelable(this.pulse, flags);
    }

    /**
     * No-argument constructor; all references start null and age 0 until set.
     */
    public YianDetailBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; protected, so outside code rebuilds instances
     * through CREATOR.
     */
    protected YianDetailBean(Parcel in) {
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
        this.age = in.readInt();
        this.appeal = in.readString();
        this.weather = in.readString();
        this.recipeSymptomName = in.readString();
        this.treatTime = in.readString();
        this.updateTime = in.readString();
        this.operatorName = in.readString();
        this.diseaseHistory = in.readString();
        this.cmIllnessName = in.readString();
        this.recipeSymptomId = in.readString();
        this.pastHistory = in.readString();
        // Rebuilt through YiaochufangBean.CREATOR, the counterpart of writeTypedList.
        this.mrPrescript = in.createTypedArrayList(YiaochufangBean.CREATOR);
        // The class loader lets readParcelable find the stored class when rebuilding the nested
        // object.
        this.scraping = in.readParcelable(YianAishaguanBean.class.getClassLoader());
        this.moxibustion = in.readParcelable(YianAishaguanBean.class.getClassLoader());
        this.cupping = in.readParcelable(YianAishaguanBean.class.getClassLoader());
        this.tongue = in.readParcelable(YiAnSheZhenEntity.class.getClassLoader());
        this.pulse = in.readParcelable(YiAnMaiZhenEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<YianDetailBean> CREATOR = new Creator<YianDetailBean>() {
        @Override
        public YianDetailBean createFromParcel(Parcel source) {
            return new YianDetailBean(source);
        }

        @Override
        public YianDetailBean[] newArray(int size) {
            return new YianDetailBean[size];
        }
    };
}
