package com.zalvomex.im.xmppstack;

import com.zalvomex.im.xmppstack.packet.Packet;

/**
 * Gets the incoming packets its filter accepts, one at a time on the connection's listener
 * thread.
 */
public interface PacketListener {

	void processPacket(Packet packet) throws SmackException.NotConnectedException;
}
