package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the stanzas (message, presence, iq) and of the stream error. Ids are short ("abcde-12"),
 * as the message store limits message ids to 25 characters.
 */
public abstract class Packet {

	private static final String ID_PREFIX = randomPrefix();
	private static final AtomicLong ID_COUNTER = new AtomicLong();

	private String packetID;
	private String to;
	private String from;
	private XMPPError error;
	private final List<PacketExtension> extensions = new ArrayList<PacketExtension>();

	private static String randomPrefix() {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			sb.append((char) ('a' + random.nextInt(26)));
		}
		return sb.toString();
	}

	public static String nextID() {
		return ID_PREFIX + "-" + ID_COUNTER.incrementAndGet();
	}

	/**
	 * A packet without an id gets a new one on first request.
	 */
	public synchronized String getPacketID() {
		if (packetID == null) {
			packetID = nextID();
		}
		return packetID;
	}

	public void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public XMPPError getError() {
		return error;
	}

	public void setError(XMPPError error) {
		this.error = error;
	}

	public synchronized void addExtension(PacketExtension extension) {
		extensions.add(extension);
	}

	public synchronized List<PacketExtension> getExtensions() {
		return new ArrayList<PacketExtension>(extensions);
	}

	/**
	 * The first extension with this element name and namespace, or null.
	 */
	public synchronized PacketExtension getExtension(String elementName, String namespace) {
		for (PacketExtension ext : extensions) {
			if (ext.getElementName().equals(elementName) && ext.getNamespace().equals(namespace)) {
				return ext;
			}
		}
		return null;
	}

	public abstract CharSequence toXML();

	/**
	 * Writes the id, to and from attributes shared by every stanza.
	 */
	protected void addCommonAttributes(XmlStringBuilder xml) {
		xml.attribute("id", getPacketID());
		xml.optAttribute("to", to);
		xml.optAttribute("from", from);
	}

	protected void appendExtensions(XmlStringBuilder xml) {
		for (PacketExtension ext : getExtensions()) {
			xml.append(ext.toXML());
		}
	}

	@Override
	public String toString() {
		return toXML().toString();
	}
}
