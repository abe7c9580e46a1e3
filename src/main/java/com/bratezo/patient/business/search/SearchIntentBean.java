/*
 * Carries the settings a search screen starts with: the kind of search, the resource type, health
 * circle and aishaguan filters, the web page title, and whether an empty keyword loads everything.
 * SearchFragment.newFragment parcels it into the fragment's arguments, and initData reads it back.
 */
package com.bratezo.patient.business.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索界面的启动数据
 */

public class SearchIntentBean implements Parcelable {
    private SearchType searchType;
    private int resourceType;// 资源类型  0:视频  1:音频  2:文献
    private String healthCircleType;//健康圈类型
    private String h5Title;
    private String mytType;
    private boolean isAll = false;//是用于标记用户不输入搜索内容时，搜索全部还是不进行加载
    private int aiType;//获取推荐列表从属的大项类别 1、其他不做，只有艾痧罐需要用，其他传否
    private String aiClassIfyId;//艾痧罐分类，其他不传

    public SearchIntentBean() {
    }

    public int getAiType() {
        return aiType;
    }

    public void setAiType(int aiType) {
        this.aiType = aiType;
    }

    public String getAiClassIfyId() {
        return aiClassIfyId;
    }

    public void setAiClassIfyId(String aiClassIfyId) {
        this.aiClassIfyId = aiClassIfyId;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public String getMytType() {
        return mytType;
    }

    public void setMytType(String mytType) {
        this.mytType = mytType;
    }

    public String getHealthCircleType() {
        return healthCircleType;
    }

    public void setHealthCircleType(String healthCircleType) {
        this.healthCircleType = healthCircleType;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Rebuilds beans from a Parcel through the protected constructor.
     */
    public static final Creator<SearchIntentBean> CREATOR = new Creator<SearchIntentBean>() {
        @Override
        public SearchIntentBean createFromParcel(Parcel in) {
            return new SearchIntentBean(in);
        }

        @Override
        public SearchIntentBean[] newArray(int size) {
            return new SearchIntentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected SearchIntentBean(Parcel in) {
        int tmpSearchType = in.readInt();
        // -1 marks a null type; any other value indexes SearchType.values(), so writer and reader
        // must share the same enum order.
        searchType = tmpSearchType == -1 ? null : SearchType.values()[tmpSearchType];
        resourceType=in.readInt();
        healthCircleType=in.readString();
        h5Title=in.readString();
        mytType = in.readString();
        aiType = in.readInt();
        aiClassIfyId = in.readString();
        // One byte holds isAll, written as 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isAll = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the enum as its ordinal, or -1 when no type is set.
        dest.writeInt(this.searchType == null ? -1 : this.searchType.ordinal());
        dest.writeInt(this.resourceType);
        dest.writeString(this.healthCircleType);
        dest.writeString(this.h5Title);
        dest.writeString(this.mytType);
        dest.writeInt(this.aiType);
        dest.writeString(this.aiClassIfyId);
        dest.writeByte(this.isAll ? (byte) 1 : (byte) 0);
    }
}
