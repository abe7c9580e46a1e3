/*
 * Represents a received receipt as an immutable id plus an optional errorcode. It is written out
 * with XmlStringBuilder and read back by the nested Provider, which ProviderManager registers for
 * "received" in the receipts namespace. DeliveryReceiptManager reads it from incoming messages and
 * builds one, with only an id, to acknowledge a request.
 */
package com.zalvomex.im.xmppstack.receipts;

import com.zalvomex.im.xmppstack.packet.PacketExtension;
import com.zalvomex.im.xmppstack.provider.PacketExtensionProvider;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import org.xmlpull.v1.XmlPullParser;

/**
 * A delivery receipt (XEP-0184 "received") for the message or request with the given id. A
 * receipt from the server may carry an errorcode, e.g. when the addressee does not exist.
 */
public class DeliveryReceipt implements PacketExtension {

	public static final String NAMESPACE = "urn:xmpp:receipts";
	public static final String ELEMENT = "received";

	private final String id;
	private final String errorcode;

	public DeliveryReceipt(String id) {
		this(id, null);
	}

	public DeliveryReceipt(String id, String errorcode) {
		this.id = id;
		this.errorcode = errorcode;
	}

	public String getId() {
		return id;
	}

	public String getErrorcode() {
		return errorcode;
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		// id is always written, as an empty attribute when null; errorcode is written only when
		// present. For example, id "m1" gives <received xmlns='urn:xmpp:receipts' id='m1'/>.
		xml.halfOpenElement(ELEMENT).xmlnsAttribute(NAMESPACE).attribute("id", id).optAttribute("errorcode", errorcode);
		return xml.closeEmptyElement().toString();
	}

	public static class Provider implements PacketExtensionProvider {
		@Override
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			// Attributes are read while the parser still stands on the start tag, before the loop
			// moves it; a missing attribute gives null.
			DeliveryReceipt receipt = new DeliveryReceipt(parser.getAttributeValue("", "id"),
					parser.getAttributeValue("", "errorcode"));
			int depth = parser.getDepth();
			// Skips any content up to the matching end tag at the starting depth, leaving the
			// parser there as callers expect.
			while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				// nothing inside
			}
			return receipt;
		}
	}
}
