/*
 * Holds a presence type and a status and writes them as a presence stanza, leaving out the type
 * attribute when the type is available.
 */
package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

/**
 * A presence stanza: availability, or a subscription request or answer.
 */
public class Presence extends Packet {

	public enum Type {
		available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error, probe;

		/**
		 * A missing attribute means available; any other name must match a constant exactly, or
		 * valueOf throws IllegalArgumentException.
		 */
		public static Type fromString(String type) {
			if (type == null) {
				return available;
			}
			return valueOf(type);
		}
	}

	private Type type;
	private String status;

	public Presence(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("presence");
		addCommonAttributes(xml);
		// Available is what a stanza without a type means, so only the other types are written,
		// e.g. type="subscribe".
		if (type != Type.available) {
			xml.attribute("type", type.name());
		}
		xml.rightAngelBracket();
		xml.optElement("status", status);
		appendExtensions(xml);
		xml.closeElement("presence");
		return xml.toString();
	}
}
