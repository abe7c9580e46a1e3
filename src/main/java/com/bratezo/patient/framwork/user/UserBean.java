/*
 * Carries the patient profile as text fields, including age, birthday, height and weight. Only id
 * lacks a setter, so screens can edit the rest in place; since UserManager.getUserBean parses a
 * new bean from the stored JSON on every call, edits last only once the bean is serialised and
 * passed to setUserBean.
 */
package com.bratezo.patient.framwork.user;

/**
 * The logged-in patient as /patient/query returns it. UserManager keeps it as JSON text.
 */
public class UserBean {

    /**
     * Read-only; UploadManager puts it at the front of every upload key and uses "patient" when it
     * is empty.
     */
    private String id;
    private String photo;
    private String name;
    private String nickname;
    private String sex;
    private String birthday;
    /**
     * Kept beside birthday as its own text field; nothing here derives one from the other.
     */
    private String age;
    private String isMarried;
    private String nationality;
    /**
     * Stored as given; no format check happens in this class.
     */
    private String idcard;
    private String phone;
    private String occupation;
    private String address;
    /**
     * Height and weight are text, so a screen parses them before any calculation and handles empty
     * or null values itself.
     */
    private String height;
    private String weight;

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIsMarried() {
        return isMarried;
    }

    public void setIsMarried(String isMarried) {
        this.isMarried = isMarried;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
