/*
 * Models the empty receipt request element, written as a fixed string in the receipts namespace
 * and read by the nested Provider that ProviderManager registers. DeliveryReceiptManager only
 * checks whether a message carries one.
 */
package com.zalvomex.im.xmppstack.receipts;

import com.zalvomex.im.xmppstack.packet.PacketExtension;
import com.zalvomex.im.xmppstack.provider.PacketExtensionProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * Asks the recipient of a message for a delivery receipt (XEP-0184 "request").
 */
public class DeliveryReceiptRequest implements PacketExtension {

	public static final String ELEMENT = "request";

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return DeliveryReceipt.NAMESPACE;
	}

	@Override
	public CharSequence toXML() {
		return "<" + ELEMENT + " xmlns='" + DeliveryReceipt.NAMESPACE + "'/>";
	}

	public static class Provider implements PacketExtensionProvider {
		@Override
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			int depth = parser.getDepth();
			// Consumes the element up to its own end tag and ignores anything inside, since the
			// request carries no data.
			while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				// nothing inside
			}
			return new DeliveryReceiptRequest();
		}
	}
}
