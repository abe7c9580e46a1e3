/*
 * Keeps the contact map and tells RosterListeners of changes. The map is keyed by lower-cased bare
 * JID. Two packet listeners registered in the constructor drive it on the connection's listener
 * thread. Roster pushes of type SET from the server are applied and acknowledged. Presences either
 * get an answer to a subscription request, according to the subscription mode, or are forwarded
 * when they come from a contact. reload, called at login, replaces the whole map from the server's
 * reply, or from the store when the reply carries no roster. Pushes then change single entries and
 * write each item to the store with the push's version.
 */
package com.zalvomex.im.xmppstack;

import com.zalvomex.im.DebugLog;
import com.zalvomex.im.xmppstack.filter.PacketTypeFilter;
import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.packet.Packet;
import com.zalvomex.im.xmppstack.packet.Presence;
import com.zalvomex.im.xmppstack.packet.RosterPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The contact list of the logged-in user, loaded at login (against the stored version of the
 * roster store), kept up to date by the server's roster pushes and written through to the store.
 */
public class Roster {

	private static final String TAG = Roster.class.getSimpleName();

	/**
	 * How subscription requests are answered: automatically, or (manual) by the app.
	 */
	public enum SubscriptionMode {
		accept_all, reject_all, manual
	}

	private final XMPPConnection connection;
	/**
	 * Keys are always bareJid of the user, so every lookup must normalize the same way, as
	 * getEntry does.
	 */
	private final Map<String, RosterEntry> entries = new ConcurrentHashMap<String, RosterEntry>();
	private final Set<RosterListener> listeners = new CopyOnWriteArraySet<RosterListener>();
	private volatile SubscriptionMode subscriptionMode = SubscriptionMode.accept_all;

	Roster(XMPPConnection connection) {
		this.connection = connection;
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) throws SmackException.NotConnectedException {
				RosterPacket push = (RosterPacket) packet;
				// Only SET pushes count, and only from the server or the user's own account;
				// anything else is dropped without a reply.
				if (push.getType() != IQ.Type.SET || !fromServer(push)) {
					return;
				}
				applyItems(push.getRosterItems(), push.getVersion());
				// The result IQ answers the push by its id, after the map and the store were
				// updated.
				Roster.this.connection.sendPacket(IQ.createResultIQ(push));
			}
		}, new PacketTypeFilter(RosterPacket.class));
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) throws SmackException.NotConnectedException {
				presenceReceived((Presence) packet);
			}
		}, new PacketTypeFilter(Presence.class));
	}

	public void setSubscriptionMode(SubscriptionMode mode) {
		subscriptionMode = mode;
	}

	public void addRosterListener(RosterListener listener) {
		listeners.add(listener);
	}

	public void removeRosterListener(RosterListener listener) {
		listeners.remove(listener);
	}

	private static String bareJid(String jid) {
		return jid == null ? null : jid.split("/")[0].toLowerCase(Locale.ENGLISH);
	}

	public RosterEntry getEntry(String user) {
		return user == null ? null : entries.get(bareJid(user));
	}

	public Collection<RosterEntry> getEntries() {
		// A copy, so callers can iterate over it while pushes change the map.
		return new ArrayList<RosterEntry>(entries.values());
	}

	/**
	 * Removes the contact from the server's roster (which also ends both subscriptions).
	 */
	public void removeEntry(RosterEntry entry) throws SmackException.NotLoggedInException,
			XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		if (!connection.isAuthenticated()) {
			throw new SmackException.NotLoggedInException();
		}
		RosterPacket packet = new RosterPacket();
		packet.setType(IQ.Type.SET);
		// An item of type remove with no name asks the server to drop the contact. The local map
		// changes only when the server's push arrives.
		RosterPacket.Item item = new RosterPacket.Item(entry.getUser(), null);
		item.setItemType(RosterPacket.ItemType.remove);
		packet.addRosterItem(item);
		// Blocks until the result arrives or the reply timeout passes; an error reply becomes
		// XMPPErrorException.
		connection.createPacketCollectorAndSend(packet).nextResultOrThrow();
	}

	/**
	 * Fetches the roster at login. When the server answers that the stored version is current,
	 * the stored entries stand.
	 */
	void reload() throws SmackException.NotConnectedException, SmackException.NoResponseException,
			XMPPException.XMPPErrorException {
		DatabaseRosterStore store = connection.getConfiguration().getRosterStore();
		RosterPacket request = new RosterPacket();
		request.setType(IQ.Type.GET);
		if (store != null) {
			// The stored version lets the server answer without the full roster when nothing has
			// changed.
			request.setVersion(store.getRosterVersion());
		}
		Packet result = connection.createPacketCollectorAndSend(request).nextResultOrThrow();
		Collection<RosterPacket.Item> items;
		// A RosterPacket reply is the full roster and replaces the store. Any other reply is an IQ
		// with no known child, and means the stored entries stand.
		if (result instanceof RosterPacket) {
			items = ((RosterPacket) result).getRosterItems();
			if (store != null) {
				store.resetEntries(items, ((RosterPacket) result).getVersion());
			}
		} else {
			items = store != null ? store.getEntries() : new ArrayList<RosterPacket.Item>();
		}
		// Cleared and refilled, so contacts removed since the last session disappear. Listeners
		// are then told about every entry as added, and never get a deleted call here.
		entries.clear();
		for (RosterPacket.Item item : items) {
			entries.put(bareJid(item.getUser()),
					new RosterEntry(bareJid(item.getUser()), item.getName(), item.getItemType(), connection));
		}
		List<String> added = new ArrayList<String>(entries.keySet());
		for (RosterListener listener : listeners) {
			listener.entriesAdded(added);
		}
	}

	private boolean fromServer(Packet packet) {
		String from = packet.getFrom();
		// A null sender, the user's own bare JID or the service name counts as the server. E.g. a
		// push from "user@host/a" matches a login as "user@host/b".
		return from == null || bareJid(from).equals(bareJid(connection.getUser()))
				|| from.equals(connection.getServiceName());
	}

	private void applyItems(Collection<RosterPacket.Item> items, String version) {
		DatabaseRosterStore store = connection.getConfiguration().getRosterStore();
		List<String> added = new ArrayList<String>();
		List<String> updated = new ArrayList<String>();
		List<String> deleted = new ArrayList<String>();
		for (RosterPacket.Item item : items) {
			String user = bareJid(item.getUser());
			// A removed item is deleted from the map and the store. It is listed as deleted even
			// when it was not in the map.
			if (item.getItemType() == RosterPacket.ItemType.remove) {
				entries.remove(user);
				deleted.add(user);
				if (store != null) {
					store.removeEntry(user, version);
				}
				continue;
			}
			RosterEntry entry = entries.get(user);
			if (entry == null) {
				entries.put(user, new RosterEntry(user, item.getName(), item.getItemType(), connection));
				added.add(user);
			} else {
				// Existing entries are updated in place, so RosterEntry objects the app holds stay
				// current.
				entry.update(item.getName(), item.getItemType());
				updated.add(user);
			}
			if (store != null) {
				store.addEntry(item, version);
			}
		}
		DebugLog.d(TAG, "roster push: added " + added + ", updated " + updated + ", deleted " + deleted);
		// Each listener gets at most three calls per push, one per non-empty list, in the order
		// added, updated, deleted.
		for (RosterListener listener : listeners) {
			if (!added.isEmpty()) {
				listener.entriesAdded(added);
			}
			if (!updated.isEmpty()) {
				listener.entriesUpdated(updated);
			}
			if (!deleted.isEmpty()) {
				listener.entriesDeleted(deleted);
			}
		}
	}

	private void presenceReceived(Presence presence) throws SmackException.NotConnectedException {
		Presence.Type type = presence.getType();
		// In manual mode a subscribe request gets no answer here. Otherwise accept_all answers
		// subscribed and reject_all answers unsubscribed, sent to the requester's full address.
		if (type == Presence.Type.subscribe && subscriptionMode != SubscriptionMode.manual) {
			Presence answer = new Presence(subscriptionMode == SubscriptionMode.accept_all
					? Presence.Type.subscribed : Presence.Type.unsubscribed);
			answer.setTo(presence.getFrom());
			connection.sendPacket(answer);
		} else if ((type == Presence.Type.available || type == Presence.Type.unavailable)
				&& getEntry(presence.getFrom()) != null) {
			// Only available and unavailable presences from a roster contact reach
			// presenceChanged. getEntry strips the resource, so every device of the contact
			// matches.
			for (RosterListener listener : listeners) {
				listener.presenceChanged(presence);
			}
		}
	}
}
