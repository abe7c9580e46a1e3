/*
 * Message subtype carrying an extra content string alongside the inherited fields.
 */
package com.zalvomex.imsdk.entity;

import java.io.Serializable;

public class CustomerMessage extends Message<CustomerMessage> implements Serializable {

	private static final long serialVersionUID = -6150563594902890507L;
	
	private String content;

	@Override
	public CustomerMessage setMessageType(String msgType) {
		return super.setMessageType(msgType);
	}

	/**
	 * Returns void, so it cannot be chained, and content never appears in the inherited toString.
	 */
	public void setMessageContent(String content) {
		this.content = content;
	}
	
	/**
	 * 获取到透传内容
	 */
	public String getContent() {
		return content;
	}
}
