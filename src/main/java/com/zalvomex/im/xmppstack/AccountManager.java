/*
 * Sends one jabber:iq:register set with the given user name and password to the connection's
 * service name, then waits through a packet collector for a reply. Each getInstance call makes a
 * new manager that holds only the connection.
 */
package com.zalvomex.im.xmppstack;

import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.packet.Packet;
import com.zalvomex.im.xmppstack.packet.XMPPError;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

/**
 * In-band account registration (jabber:iq:register) on a connected, not yet logged-in stream.
 */
public class AccountManager {

	private final XMPPConnection connection;

	private AccountManager(XMPPConnection connection) {
		this.connection = connection;
	}

	public static AccountManager getInstance(XMPPConnection connection) {
		return new AccountManager(connection);
	}

	/**
	 * Registers the account; returns null on success, else the server's error.
	 */
	public XMPPError createAccount(final String username, final String password)
			throws SmackException.NoResponseException, XMPPException.XMPPErrorException,
			SmackException.NotConnectedException {
		IQ register = new IQ() {
			@Override
			public CharSequence getChildElementXML() {
				XmlStringBuilder xml = new XmlStringBuilder();
				// The query element carries the register namespace, and the username and password
				// elements go inside it.
				xml.halfOpenElement("query").xmlnsAttribute("jabber:iq:register").rightAngelBracket();
				xml.element("username", username).element("password", password);
				return xml.closeElement("query").toString();
			}
		};
		register.setType(IQ.Type.SET);
		register.setTo(connection.getServiceName());
		PacketCollector collector = connection.createPacketCollectorAndSend(register);
		// Waits up to the connection's reply timeout; a null here means nothing came back in time,
		// and it is thrown as NoResponseException.
		Packet reply = collector.nextResult(connection.getPacketReplyTimeout());
		// The collector is cancelled before the null check, so it stops collecting on both the
		// empty and the answered path.
		collector.cancel();
		if (reply == null) {
			throw new SmackException.NoResponseException();
		}
		// A reply without an error yields null here, which callers read as the account having been
		// created.
		return reply.getError();
	}
}
