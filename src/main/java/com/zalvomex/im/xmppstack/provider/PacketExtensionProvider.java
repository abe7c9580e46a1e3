package com.zalvomex.im.xmppstack.provider;

import com.zalvomex.im.xmppstack.packet.PacketExtension;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses an extension element of a stanza, from its start tag to its end tag.
 */
public interface PacketExtensionProvider {

	PacketExtension parseExtension(XmlPullParser parser) throws Exception;
}
