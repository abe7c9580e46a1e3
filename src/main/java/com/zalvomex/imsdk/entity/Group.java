/*
 * Serializable record of a group chat's id, name, description, creation time, member cap,
 * visibility, approval flag and owner. The only constructor needs every value, so there is no
 * no-argument form. Afterwards each field can be changed through a void setter that does not
 * chain.
 */
package com.zalvomex.imsdk.entity;

import java.io.Serializable;

public class Group implements Serializable {
	private static final long serialVersionUID = -5326200382656207091L;

	/**
	 * Argument order differs from field order: description comes before creation time and the
	 * owner id is last, so swapped strings of the same type still compile.
	 */
	public Group(String groupId,
			String groupName, String groupDesc, String createDataTime, int maxNumber,
			boolean isPublic, boolean isApproval, String ownerId) {
		this.setGroupId(groupId);
		this.setGroupName(groupName);
		this.setGroupDesc(groupDesc);
		this.setCreateDataTime(createDataTime);
		this.setMaxNumber(maxNumber);
		this.setPublic(isPublic);
		this.setApproval(isApproval);
		this.setOwnerId(ownerId);
	}

	private String groupId;//群聊id
	private String groupName;//群聊名称
	/**
	 * Kept as text; no date format is enforced.
	 */
	private String createDataTime;//群聊创建时间
	private String ownerId;//群主id
	/**
	 * No bound is checked; zero or negative values are stored as given.
	 */
	private int maxNumber;//聊天人数最大上限
	private String groupDesc;//群聊简介
	private boolean isPublic;//群聊是否为公开群
	private boolean isApproval;//群聊是否要管理员审核

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCreateDataTime() {
		return createDataTime;
	}

	public void setCreateDataTime(String createDataTime) {
		this.createDataTime = createDataTime;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean isApproval() {
		return isApproval;
	}

	public void setApproval(boolean isApproval) {
		this.isApproval = isApproval;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
