/*
 * Serializable holder for one contact identifier, whose setter returns the same instance so
 * construction can be chained.
 */
package com.zalvomex.imsdk.entity;

import java.io.Serializable;

public class Contact implements Serializable {
	private static final long serialVersionUID = 8271483343776007008L;

	private String contactId;
	
	public String getContactId() {
		return contactId;
	}

	public Contact setContactId(String contactId) {
		this.contactId = contactId;
		return this;
	}

	@Override
	public String toString() {
		// A null id prints as contactId='null'.
		return "Contact{" +
				"contactId='" + contactId + '\'' +
				'}';
	}
}
