package com.zalvomex.im.xmppstack.provider;

import com.zalvomex.im.xmppstack.packet.IQ;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the child element of an IQ. The parser stands on the child's start tag and is left on
 * its end tag.
 */
public interface IQProvider {

	IQ parseIQ(XmlPullParser parser) throws Exception;
}
