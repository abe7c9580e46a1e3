package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

/**
 * A stream error from the server, handed to packet listeners before the connection closes; e.g.
 * condition "conflict" with text "Replaced by new connection" when the same account logs in
 * again elsewhere.
 */
public class StreamErrorPacket extends Packet {

	private final String condition;
	private final String text;

	public StreamErrorPacket(String condition, String text) {
		this.condition = condition;
		this.text = text;
	}

	public String getCondition() {
		return condition;
	}

	public String getText() {
		return text;
	}

	@Override
	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("stream:error").rightAngelBracket();
		xml.halfOpenElement(condition).xmlnsAttribute("urn:ietf:params:xml:ns:xmpp-streams").closeEmptyElement();
		if (text != null) {
			xml.halfOpenElement("text").xmlnsAttribute("urn:ietf:params:xml:ns:xmpp-streams").rightAngelBracket();
			xml.append(XmlStringBuilder.escape(text)).closeElement("text");
		}
		xml.closeElement("stream:error");
		return xml.toString();
	}
}
