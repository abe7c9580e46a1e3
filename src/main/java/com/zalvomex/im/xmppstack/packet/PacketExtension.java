package com.zalvomex.im.xmppstack.packet;

/**
 * A namespaced child element of a stanza, such as a delivery receipt.
 */
public interface PacketExtension {

	String getElementName();

	String getNamespace();

	CharSequence toXML();
}
