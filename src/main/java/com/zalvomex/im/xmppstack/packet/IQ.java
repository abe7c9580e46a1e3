package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

/**
 * An info/query stanza. Subclasses give the child element; a reply takes the request's id.
 */
public abstract class IQ extends Packet {

	public enum Type {
		GET, SET, RESULT, ERROR;

		public static Type fromString(String type) {
			if (type == null) {
				return GET;
			}
			return valueOf(type.toUpperCase(java.util.Locale.ENGLISH));
		}

		@Override
		public String toString() {
			return name().toLowerCase(java.util.Locale.ENGLISH);
		}
	}

	private Type type = Type.GET;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type == null ? Type.GET : type;
	}

	/**
	 * The child element as XML, or null for none (e.g. an empty result).
	 */
	public abstract CharSequence getChildElementXML();

	@Override
	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("iq");
		addCommonAttributes(xml);
		xml.attribute("type", type.toString());
		xml.rightAngelBracket();
		xml.append(getChildElementXML());
		appendExtensions(xml);
		xml.closeElement("iq");
		return xml.toString();
	}

	/**
	 * An empty result answering the given request.
	 */
	public static IQ createResultIQ(IQ request) {
		IQ result = new IQ() {
			@Override
			public CharSequence getChildElementXML() {
				return null;
			}
		};
		result.setType(Type.RESULT);
		result.setPacketID(request.getPacketID());
		result.setTo(request.getFrom());
		return result;
	}
}
