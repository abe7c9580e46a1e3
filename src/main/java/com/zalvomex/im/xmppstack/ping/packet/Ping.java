package com.zalvomex.im.xmppstack.ping.packet;

import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * An XMPP ping (urn:xmpp:ping); the server's pings are answered with a {@link Pong}.
 */
public class Ping extends IQ {

	public static final String ELEMENT = "ping";
	public static final String NAMESPACE = "urn:xmpp:ping";

	public Ping() {
		setType(Type.GET);
	}

	@Override
	public CharSequence getChildElementXML() {
		return "<" + ELEMENT + " xmlns='" + NAMESPACE + "'/>";
	}

	public static class Provider implements IQProvider {
		@Override
		public IQ parseIQ(XmlPullParser parser) throws Exception {
			int depth = parser.getDepth();
			while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				// the ping element has no content
			}
			return new Ping();
		}
	}
}
