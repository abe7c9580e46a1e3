package com.zalvomex.im.xmppstack.filter;

import com.zalvomex.im.xmppstack.packet.Packet;

/**
 * Accepts the packets of one class (and its subclasses), e.g. Message or Presence.
 */
public class PacketTypeFilter implements PacketFilter {

	private final Class<? extends Packet> packetType;

	public PacketTypeFilter(Class<? extends Packet> packetType) {
		this.packetType = packetType;
	}

	@Override
	public boolean accept(Packet packet) {
		return packetType.isInstance(packet);
	}
}
