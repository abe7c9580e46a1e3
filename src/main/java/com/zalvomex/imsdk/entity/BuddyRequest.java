/*
 * Holds one stored contact request as plain serialisable fields, set once through the constructor;
 * isRead has no getter and appears only in toString.
 */
package com.zalvomex.imsdk.entity;

import java.io.Serializable;

/**
 * A stored contact invitation. state is an IMValueCode.RequestStatus value: 1 outgoing, 2
 * rejected, 3 incoming.
 */
public class BuddyRequest implements Serializable {

	/**
	 * Fixed, so serialised copies stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String contactId;
	private String contactName;
	private String text;
	private int state;
	private boolean isRead;

	public BuddyRequest(String contactId, String contactName, String text, int state, boolean isRead) {
		this.contactId = contactId;
		this.contactName = contactName;
		this.text = text;
		this.state = state;
		this.isRead = isRead;
	}

	public String getContactId() {
		return contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public String getText() {
		return text;
	}

	public int getState() {
		return state;
	}

	@Override
	public String toString() {
		// contactName is left out of this text.
		return "BuddyRequest{" + "contactId='" + contactId + '\'' + ", state=" + state + ", text='" + text + '\''
				+ ", isRead=" + isRead + '}';
	}
}
