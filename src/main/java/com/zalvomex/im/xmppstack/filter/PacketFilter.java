package com.zalvomex.im.xmppstack.filter;

import com.zalvomex.im.xmppstack.packet.Packet;

/**
 * Chooses the packets a listener or collector gets.
 */
public interface PacketFilter {

	boolean accept(Packet packet);
}
