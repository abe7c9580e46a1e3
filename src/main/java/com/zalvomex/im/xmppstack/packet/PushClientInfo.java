/*
 * Builds a set IQ that carries this device's push client type and client id inside a push element
 * in the app's own namespace.
 */
package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

/**
 * Tells the server the push channel of this device: its client type and push client id.
 */
public class PushClientInfo extends IQ {

	public static final String NAMESPACE = "http://www.zalvomex.com/protocol/push";

	private String clientType;
	private String clientId;

	public PushClientInfo() {
		setType(Type.SET);
	}

	/**
	 * Both setters return this, so calls chain, e.g. new
	 * PushClientInfo().setClientType(t).setClientId(id).
	 */
	public PushClientInfo setClientType(String clientType) {
		this.clientType = clientType;
		return this;
	}

	public PushClientInfo setClientId(String clientId) {
		this.clientId = clientId;
		return this;
	}

	@Override
	public CharSequence getChildElementXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("push").xmlnsAttribute(NAMESPACE).rightAngelBracket();
		xml.optElement("clienttype", clientType).optElement("clientid", clientId);
		return xml.closeElement("push").toString();
	}
}
