/*
 * Builds a get IQ addressed to the upload host that asks for a slot for one file, giving the
 * file's name, its size in bytes and an optional content type.
 */
package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

/**
 * Asks the upload service ("upload." + the IM domain) for an HTTP upload slot
 * (urn:xmpp:http:upload); the answer is a {@link Slot}.
 */
public class Request extends IQ {

	public static final String NAMESPACE = "urn:xmpp:http:upload";

	private String filename;
	private long size;
	private String contentType;

	public Request() {
		setType(Type.GET);
		// The address is formed once, at construction, from the configured service name, so a
		// later setTo replaces it.
		setTo("upload." + EngineConfiguration.SERVICE_NAME);
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public CharSequence getChildElementXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("request").xmlnsAttribute(NAMESPACE).rightAngelBracket();
		// Size is always written, so a size that was never set goes out as 0.
		xml.element("filename", filename).element("size", Long.toString(size));
		xml.optElement("content-type", contentType);
		return xml.closeElement("request").toString();
	}
}
