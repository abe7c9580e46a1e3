package com.zalvomex.im.xmppstack.packet;

/**
 * The error element of a stanza of type error: its type, its defined condition and text.
 */
public class XMPPError {

	private final String type;
	private final String condition;
	private final String text;

	public XMPPError(String type, String condition, String text) {
		this.type = type;
		this.condition = condition;
		this.text = text;
	}

	public String getType() {
		return type;
	}

	/**
	 * The defined condition, e.g. "item-not-found" or "not-authorized".
	 */
	public String getCondition() {
		return condition;
	}

	@Override
	public String toString() {
		return condition + (text != null ? " - " + text : "") + (type != null ? " (" + type + ")" : "");
	}
}
