package com.zalvomex.im.xmppstack;

import com.zalvomex.im.xmppstack.packet.Presence;

import java.util.Collection;

/**
 * Told of roster changes (by bare JID) and of the presence of roster contacts.
 */
public interface RosterListener {

	void entriesAdded(Collection<String> addresses);

	void entriesUpdated(Collection<String> addresses);

	void entriesDeleted(Collection<String> addresses);

	void presenceChanged(Presence presence);
}
