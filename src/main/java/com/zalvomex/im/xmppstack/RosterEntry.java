/*
 * Holds one contact's bare JID, display name and subscription type. Roster updates the name and
 * type from server pushes. setName asks the server for a new name with a roster SET.
 */
package com.zalvomex.im.xmppstack;

import com.zalvomex.im.xmppstack.packet.RosterPacket;

/**
 * A contact of the roster.
 */
public class RosterEntry {

	private final String user;
	private String name;
	private RosterPacket.ItemType type;
	private final XMPPConnection connection;

	RosterEntry(String user, String name, RosterPacket.ItemType type, XMPPConnection connection) {
		this.user = user;
		this.name = name;
		this.type = type;
		this.connection = connection;
	}

	public String getUser() {
		return user;
	}

	public RosterPacket.ItemType getType() {
		return type;
	}

	void update(String name, RosterPacket.ItemType type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Renames the contact on the server; the server's roster push then updates every copy.
	 */
	public void setName(String name) throws SmackException.NotConnectedException {
		if (name != null && name.equals(this.name)) {
			return;
		}
		RosterPacket packet = new RosterPacket();
		packet.setType(RosterPacket.Type.SET);
		packet.addRosterItem(new RosterPacket.Item(user, name));
		connection.sendPacket(packet);
		// The local name is set as soon as the packet is written, without waiting for a reply. A
		// null name is always sent, because the check above skips only equal non-null names.
		this.name = name;
	}
}
