package com.zalvomex.im.xmppstack.ping.packet;

import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.packet.Packet;

/**
 * The empty result answering a ping, sent back to the pinger under the ping's id.
 */
public class Pong extends IQ {

	public Pong(Packet ping) {
		setType(Type.RESULT);
		setTo(ping.getFrom());
		setPacketID(ping.getPacketID());
	}

	@Override
	public CharSequence getChildElementXML() {
		return null;
	}
}
