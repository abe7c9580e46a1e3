/*
 * Holds one resource item, parsed from the list response and shown by ResourceAdapter.
 * ResourceActivity reads its authType, URLs and pricing fields to decide how the item opens. It
 * implements Parcelable, writing and reading its fields in one fixed order so that a bean can
 * travel in an Intent or a Bundle.
 */
package com.bratezo.patient.business.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class ResourceBean implements Parcelable {

    /**
     * 浏览量
     */
    private String pv = "0";
    /**
     * 评论数
     */
    private String replyCount = "0";
    /**
     * 资源Id
     */

    private String id;
    /**
     * 名称
     */

    private String resourceName;
    /**
     * 描述
     */

    private String resourceDescription;
    /**
     * 图片地址
     */

    private String resourceImageUrl;
    /**
     * 视频地址
     */

    private String resourceUrl;
    /**
     * 点赞数
     */

    private int likeCount;
    /**
     * 上传时间
     */

    private String uploadTime;
    /**
     * 详情H5地址
     */

    private String detailUrl;


    /**
     * An empty value or "0" lets ResourceActivity open the item at once, and "0" also attaches
     * shareUrl. Any other value routes the tap through PermissionDialog, which receives this
     * value.
     */
    private String authType;

    /**
     * Passed, with validityPeriod, the name and the id, into the PermissionLookEntity that
     * PermissionDialog receives.
     */
    private String price;

    private String validityPeriod;

   /**
    * Forwarded to the detail screen only when authType is "0".
    */
   private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public ResourceBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceDescription() {
        return resourceDescription;
    }

    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    public String getResourceImageUrl() {
        return resourceImageUrl;
    }

    public void setResourceImageUrl(String resourceImageUrl) {
        this.resourceImageUrl = resourceImageUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Reads in the exact order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field would be read into the wrong member.
     */
    protected ResourceBean(Parcel in) {
        id = in.readString();
        resourceName = in.readString();
        resourceDescription = in.readString();
        resourceImageUrl = in.readString();
        resourceUrl = in.readString();
        // likeCount is the only int; it is read with readInt at the same sixth slot it was written
        // to, and a mismatched type here shifts every later read.
        likeCount = in.readInt();
        uploadTime = in.readString();
        detailUrl = in.readString();
        authType = in.readString();
        price = in.readString();
        validityPeriod = in.readString();
        pv = in.readString();
        replyCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(resourceName);
        dest.writeString(resourceDescription);
        dest.writeString(resourceImageUrl);
        dest.writeString(resourceUrl);
        dest.writeInt(likeCount);
        dest.writeString(uploadTime);
        dest.writeString(detailUrl);
        dest.writeString(authType);
        dest.writeString(price);
        dest.writeString(validityPeriod);
        dest.writeString(pv);
        dest.writeString(replyCount);
    }

    /**
     * Lets Parcel and Intent extras rebuild single beans, through the Parcel constructor, and
     * arrays of beans.
     */
    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel in) {
            return new ResourceBean(in);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            return new ResourceBean[size];
        }
    };

}
