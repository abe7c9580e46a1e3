/*
 * Holds one service order for the My Server list, with every flag kept as a String and compared
 * against literal codes by MyServerAdapter and MyServerActivity. It implements Parcelable:
 * writeToParcel writes each field in a fixed order, and the Parcel constructor reads them back in
 * the same order. CREATOR exposes that constructor to Android's unmarshalling. The no-argument
 * constructor and the setters let it be filled one field at a time.
 */
package com.bratezo.patient.business.myserver;

import android.os.Parcel;
import android.os.Parcelable;

public class MyServerBean implements Parcelable {

    private String id;              //订单ID
    private String doctorName;      //医生名字
    private String departmentName;  //科室名称
    private String orderTime;       //预约时间
    /**
     * String code compared as text. 0, 1 and 5 are the picture-text, video and audio types that
     * MyServerAdapter groups together; 2–4 are the other labeled services.
     */
    private String serviceType;     //服务类型
    private String isEnd;           //是否结束
    /**
     * MyServerAdapter reads "1" as still open for evaluation and then shows the evaluate icon on
     * served rows.
     */
    private String isEvaluate;      //是否评论
    private String satisfaction;    //满意度
    private String photoUrl;        //图片地址
    private String doctorId;        //医生Id
    /**
     * May be empty, in which case the adapter shows ￥0.
     */
    private String money;           //总金额
    private String hospitalName;
    private String position;
    /**
     * "1" makes a served row of any type other than 0, 1 and 5 show only the confirm-visit icon.
     */
    private String patientEnd;
    /**
     * Any non-empty value makes the adapter show a cancel-reason line, whatever tab the row
     * appears on.
     */
    private String cancelReason;
    /**
     * Defaults to true, so a bean whose read state is never set shows no unread dot.
     */
    private boolean isRead = true;
    /**
     * For types 0, 1 and 5 on the not-served tab, a non-empty value changes the status to
     * in-service.
     */
    private String serviceStart;    //服务是否开始

    public MyServerBean(){}

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getServiceStart() {
        return serviceStart;
    }

    public void setServiceStart(String serviceStart) {
        this.serviceStart = serviceStart;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPatientEnd() {
        return patientEnd;
    }

    public void setPatientEnd(String patientEnd) {
        this.patientEnd = patientEnd;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field. isRead is written as a
        // single byte between money and hospitalName, 1 for true. A new field must be added at the
        // same position in both methods, or every later field is read into the wrong slot.
        dest.writeString(this.id);
        dest.writeString(this.doctorName);
        dest.writeString(this.departmentName);
        dest.writeString(this.orderTime);
        dest.writeString(this.serviceType);
        dest.writeString(this.isEnd);
        dest.writeString(this.isEvaluate);
        dest.writeString(this.satisfaction);
        dest.writeString(this.photoUrl);
        dest.writeString(this.doctorId);
        dest.writeString(this.money);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.hospitalName);
        dest.writeString(this.position);
        dest.writeString(this.patientEnd);
        dest.writeString(this.cancelReason);
        dest.writeString(this.serviceStart);
    }

    /**
     * Reads in exactly the writeToParcel order; any nonzero byte restores isRead as true.
     */
    protected MyServerBean(Parcel in) {
        this.id = in.readString();
        this.doctorName = in.readString();
        this.departmentName = in.readString();
        this.orderTime = in.readString();
        this.serviceType = in.readString();
        this.isEnd = in.readString();
        this.isEvaluate = in.readString();
        this.satisfaction = in.readString();
        this.photoUrl = in.readString();
        this.doctorId = in.readString();
        this.money = in.readString();
        this.isRead = in.readByte() != 0;
        this.hospitalName = in.readString();
        this.position = in.readString();
        this.patientEnd = in.readString();
        this.cancelReason = in.readString();
        this.serviceStart = in.readString();
    }

    /**
     * Parcelable requires this public static field. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<MyServerBean> CREATOR = new Parcelable.Creator<MyServerBean>() {
        @Override
        public MyServerBean createFromParcel(Parcel source) {
            return new MyServerBean(source);
        }

        @Override
        public MyServerBean[] newArray(int size) {
            return new MyServerBean[size];
        }
    };
}
