/*
 * Shared base for chat messages, holding ids, type, body, timestamps, status, sender or group
 * linkage and read and played flags. The recursive type parameter lets every setter return this
 * cast to the concrete subclass. A chain such as setMessageId(...).setFileURL(...) on a
 * FileMessage therefore keeps the subclass type. Subclasses add their own fields and may extend
 * toString.
 */
package com.zalvomex.imsdk.entity;

import java.io.Serializable;

public abstract class Message<T extends Message<T>> implements Serializable{
	private static final long serialVersionUID = 978937686931837232L;
	private String messageId;
	/**
	 * Starts as an empty string, not null, and setMessageType keeps it non-null.
	 */
	private String messageType = "";
	private String messageBody;
	private String createDataTime;
	private int messageStatus;
	private String ContactId;
	/**
	 * New messages count as outgoing until setIncoming(true) is called.
	 */
	private boolean isIncoming = false;
	//message flag start
	private boolean isGroupMsg; // 是否为群聊消息
	private String GroupID; //群聊的id
	private boolean isRead; // 是否已读
	private boolean isPlayed; // 是否已播放
	//message flag end
	private String dataTime; //消息推送时间

	public String getMessageId() {
		return messageId;
	}

	public T setMessageId(String messageId) {
		this.messageId = messageId;
		// The unchecked cast is correct when a subclass binds T to itself, as TextMessage,
		// FileMessage and CustomerMessage do.
		return (T) this;
	}

	public String getMessageType() {
		return messageType;
	}

	public T setMessageType(String messageType) {
		// A null argument is ignored, leaving the previous type in place; for example
		// setMessageType("img").setMessageType(null) still reports img.
		if (messageType != null)
			this.messageType = messageType;
		return (T) this;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public T setMessageBody(String messageBody) {
		this.messageBody = messageBody;
		return (T) this;
	}

	public String getCreateDataTime() {
		return createDataTime;
	}

	public T setCreateDataTime(String createDataTime) {
		this.createDataTime = createDataTime;
		return (T) this;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public T setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
		return (T) this;
	}
	
	public String getContactId() {
		return ContactId;
	}

	public T setContactId(String contactId) {
		ContactId = contactId;
		return (T) this;
	}

	public boolean isIncoming() {
		return isIncoming;
	}

	public T setIncoming(boolean isIncoming) {
		this.isIncoming = isIncoming;
		return (T) this;
	}
	
	public boolean isGroupMsg() {
		return isGroupMsg;
	}

	public T setGroupMsg(boolean isGroupMsg) {
		this.isGroupMsg = isGroupMsg;
		return (T) this;
	}

	public String getGroupID() {
		return GroupID;
	}

	public T setGroupID(String groupID) {
		GroupID = groupID;
		return (T) this;
	}

	public boolean isRead() {
		return isRead;
	}

	public T setRead(boolean isRead) {
		this.isRead = isRead;
		return (T) this;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public T setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
		return (T) this;
	}

	public String getDataTime() {
		return dataTime;
	}

	public T setDataTime(String dataTime) {
		this.dataTime = dataTime;
		return (T) this;
	}

	@Override
	public String toString() {
		// messageType is printed without quotes, unlike the other strings.
		return "Message{" +
				"messageId='" + messageId + '\'' +
				", messageType=" + messageType +
				", messageBody='" + messageBody + '\'' +
				", createDataTime='" + createDataTime + '\'' +
				", messageStatus=" + messageStatus +
				", ContactId='" + ContactId + '\'' +
				", isIncoming=" + isIncoming +
				", isGroupMsg=" + isGroupMsg +
				", GroupID='" + GroupID + '\'' +
				", isRead=" + isRead +
				", isPlayed=" + isPlayed +
				", dataTime='" + dataTime + '\'' +
				'}';
	}
}
