/*
 * Holds the two URLs of an upload slot. Provider reads them from the put and get children of the
 * answer, and getChildElementXML writes them back under the upload namespace it shares with
 * Request.
 */
package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.provider.IQProvider;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import org.xmlpull.v1.XmlPullParser;

/**
 * The upload service's answer to a {@link Request}: the URL to PUT the file to and the URL it is
 * then fetched from.
 */
public class Slot extends IQ {

	private String putUrl;
	private String getUrl;

	public String getPutUrl() {
		return putUrl;
	}

	@Override
	public CharSequence getChildElementXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("slot").xmlnsAttribute(Request.NAMESPACE).rightAngelBracket();
		xml.optElement("put", putUrl).optElement("get", getUrl);
		return xml.closeElement("slot").toString();
	}

	public static class Provider implements IQProvider {
		@Override
		public IQ parseIQ(XmlPullParser parser) throws Exception {
			Slot slot = new Slot();
			int depth = parser.getDepth();
			while (true) {
				int event = parser.next();
				if (event == XmlPullParser.START_TAG) {
					// nextText leaves the parser on the child's end tag, which is one level deeper
					// than depth, so the loop goes on; children with other names are passed over.
					if ("put".equals(parser.getName())) {
						slot.putUrl = parser.nextText();
					} else if ("get".equals(parser.getName())) {
						slot.getUrl = parser.nextText();
					}
				} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
					break;
				}
			}
			return slot;
		}
	}
}
