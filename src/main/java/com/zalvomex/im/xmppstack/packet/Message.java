/*
 * Models a chat message as a type, a single body and an ordered map of custom child elements, and
 * serializes it to a message stanza. toXML writes the common attributes, then the type unless it
 * is normal, the body, each custom tag in the order added, and last the extensions.
 */
package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message stanza with one body and the app's custom tags: plain child elements such as
 * &lt;contentType&gt;image/*&lt;/contentType&gt; or fileName, fileSize and duration for files.
 */
public class Message extends Packet {

	public enum Type {
		normal, chat, groupchat, headline, error;

		/**
		 * Null and unknown names fall back to normal instead of throwing; matching is
		 * case-sensitive, so "Chat" also becomes normal.
		 */
		public static Type fromString(String type) {
			if (type == null) {
				return normal;
			}
			try {
				return valueOf(type);
			} catch (IllegalArgumentException e) {
				return normal;
			}
		}
	}

	private Type type = Type.normal;
	private String body;
	/**
	 * Insertion order is kept so tags serialize in the order they were added; adding a name again
	 * replaces its value but keeps its first position.
	 */
	private final Map<String, String> customTags = new LinkedHashMap<String, String>();

	public Message() {
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type == null ? Type.normal : type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Only one body is kept; the language is not used.
	 */
	public void addBody(String language, String body) {
		this.body = body;
	}

	public synchronized void addCustomTag(String name, String value) {
		customTags.put(name, value);
	}

	public synchronized Map<String, String> getCustomTags() {
		return new LinkedHashMap<String, String>(customTags);
	}

	@Override
	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("message");
		addCommonAttributes(xml);
		if (type != Type.normal) {
			xml.attribute("type", type.name());
		}
		xml.rightAngelBracket();
		xml.optElement("body", body);
		// Loops over the locked copy from getCustomTags, so a concurrent addCustomTag cannot
		// disturb the iteration.
		for (Map.Entry<String, String> tag : getCustomTags().entrySet()) {
			xml.element(tag.getKey(), tag.getValue());
		}
		appendExtensions(xml);
		xml.closeElement("message");
		return xml.toString();
	}
}
