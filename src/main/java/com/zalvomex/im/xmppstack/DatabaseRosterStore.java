package com.zalvomex.im.xmppstack;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.im.xmppstack.packet.RosterPacket;

import java.util.Collection;

/**
 * Keeps the roster in the IM database's contacts table, and its version in the preferences
 * "RosterVersion" (key "value"), so a login only fetches a changed roster.
 */
public class DatabaseRosterStore {

	private final Context context;

	public DatabaseRosterStore(Context context) {
		this.context = context;
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("RosterVersion", Context.MODE_PRIVATE);
	}

	/**
	 * The version of the stored roster; "" when none is stored.
	 */
	public String getRosterVersion() {
		return preferences().getString("value", "");
	}

	private void setRosterVersion(String version) {
		preferences().edit().putString("value", version == null ? "" : version).commit();
	}

	public Collection<RosterPacket.Item> getEntries() {
		return IMDatabaseUtils.getInstance().getContactsForRoster();
	}

	public void addEntry(RosterPacket.Item item, String version) {
		store(IMDatabaseUtils.getInstance(), item);
		setRosterVersion(version);
	}

	public void removeEntry(String user, String version) {
		IMDatabaseUtils.getInstance().removeBuddyRequestForRoster(user, false);
		IMDatabaseUtils.getInstance().removeContactForRoster(user);
		setRosterVersion(version);
	}

	/**
	 * Replaces the stored roster with the full one the server sent.
	 */
	public void resetEntries(Collection<RosterPacket.Item> items, String version) {
		IMDatabaseUtils db = IMDatabaseUtils.getInstance();
		for (RosterPacket.Item stored : db.getContacts()) {
			db.removeContact(stored.getUser());
		}
		for (RosterPacket.Item item : items) {
			store(db, item);
		}
		setRosterVersion(version);
	}

	/**
	 * An item with no subscription (not yet accepted, or refused) is no contact; the request sent
	 * to it waits as an outgoing buddy request.
	 */
	private static void store(IMDatabaseUtils db, RosterPacket.Item item) {
		if (item.getItemType() != RosterPacket.ItemType.none) {
			db.addContactForRoster(item.getUser(), item.getName());
			return;
		}
		if (item.getItemStatus() != null) {
			db.addBuddyRequestForRoster(item.getUser(), null, item.getItemStatus().toString(), null);
		}
		db.removeContactForRoster(item.getUser());
	}
}
