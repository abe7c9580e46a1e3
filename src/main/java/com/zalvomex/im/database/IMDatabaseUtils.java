/*
 * Stores and reads the IM layer's local SQLite data through IMDatabaseHelper. The tables are
 * singleChat for messages keyed by pid, contacts, buddyrequest, grouplist, groupmembers, and
 * groupbak for group names. Most writes are upserts: an update keyed by id, then an insert only
 * when no row matched. Some writes notify MessageMgrImpl and BroadCastManager when a row really
 * changes. Reads turn Cursor rows into Message, Group, Contact, BuddyRequest and RosterPacket.Item
 * objects, and the two static cursor converters close every cursor they are given. Callers must
 * run init before getInstance returns anything but null; most ids are passed through
 * IMUtils.getUUID before they are used as keys.
 */
package com.zalvomex.im.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalvomex.im.BroadCastManager;
import com.zalvomex.im.DebugLog;
import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.IMUtils;
import com.zalvomex.im.MessageMgrImpl;
import com.zalvomex.im.httputils.StorageManager;
import com.zalvomex.im.xmppstack.packet.RosterPacket;
import com.zalvomex.imsdk.entity.BuddyRequest;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.FileMessage;
import com.zalvomex.imsdk.entity.Group;
import com.zalvomex.imsdk.entity.Message;
import com.zalvomex.imsdk.entity.TextMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Instance methods marked synchronized lock this object, while the static synchronized methods
 * lock the class object, so a static write and an instance write can run at the same time. Read
 * methods are not synchronized at all.
 */
public final class IMDatabaseUtils {

	private static final String TAG = "IMDatabaseUtils";

	private Context mContext;
	/**
	 * Starts at 1 and is only stored and returned here; nothing in this class branches on it.
	 */
	private int     mConnectionStatus = 1;
	private String  mGroupVer         = null;

	/**
	 * Stays null until init runs; getInstance does no lazy creation.
	 */
	private static IMDatabaseUtils mInstance = null;

	private IMDatabaseUtils(final Context context) {
		mContext = context;
	}

	public void setConnectionStatus(int status) {
		mConnectionStatus = status;
	}

	public Context getContext() {
		return mContext;
	}

	public int getConnectionStatus() {
		return mConnectionStatus;
	}

	/**
	 * Returns null if init has not been called yet, so callers must order init first.
	 */
	public synchronized static IMDatabaseUtils getInstance() {
		return mInstance;
	}

	/**
	 * Each call builds a new instance and drops the old one, so a reference obtained earlier keeps
	 * the earlier context.
	 */
	public synchronized static void init(final Context context) {
		mInstance = new IMDatabaseUtils(context);
	}

	/**
	 * Only rows that match packetID trigger the listener and the broadcast; an unknown id changes
	 * nothing and stays silent. The broadcast carries the current time, not the row's createtime.
	 */
	public synchronized void changeMessageStatus(final String packetID, final int status) {
		final ContentValues values = new ContentValues();
		values.put("status", status);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		// "pid IN (?)" with one bound argument matches exactly like "pid = ?".
		if (db.update("singleChat", values, "pid IN (?)", new String[]{packetID}) > 0) {
			MessageMgrImpl.notifyMessageDeliveryStatusChange(packetID, status);
			BroadCastManager.sendMessageDeliveryStatus(packetID, status, IMUtils.getCurrentTimeString());
		}
	}

	/**
	 * Upserts one message row keyed by packetID. memberIDInGroup picks the row layout: when it is
	 * empty the row belongs to a one-to-one chat, otherwise to a group.
	 */
	public synchronized void addMessage(
			final int direction,
			final String other,
			final String message,
			final int deliverStatus,
			String timeStamp,
			final String packetID,
			final String contentType,
			final String extToken,
			final String localFileString,
			final String memberIDInGroup    // it will be null or empty in the chat
	) {
		DebugLog.d(TAG, "addChatMessageToDB() direction = " + direction);
		DebugLog.d(TAG, "addChatMessageToDB() jid = " + other);
		DebugLog.d(TAG, "addChatMessageToDB() message = " + message);
		DebugLog.d(TAG, "addChatMessageToDB() deliveryStatus = " + deliverStatus);
		DebugLog.d(TAG, "addChatMessageToDB() timeStamp = " + timeStamp);
		DebugLog.d(TAG, "addChatMessageToDB() packetID = " + packetID);
		DebugLog.d(TAG, "addChatMessageToDB() contentType = " + contentType);
		DebugLog.d(TAG, "addChatMessageToDB() extToken = " + extToken);
		DebugLog.d(TAG, "addChatMessageToDB() filePath = " + localFileString);
		DebugLog.d(TAG, "addChatMessageToDB() memberIDInGroup = " + memberIDInGroup);

		// TextUtils.isEmpty is true for null too, so from here on timeStamp is never null or
		// empty.
		if (TextUtils.isEmpty(timeStamp)) {
			timeStamp = IMUtils.getCurrentTimeString();
		}

		// if no packet id, ignore this message
		if (packetID == null) {
			return;
		}

		boolean isGroupMsg;
		String contactId;
		String groupId = "";
		// only with null or empty parameter, to judge if this message is from the only two chat
		if (TextUtils.isEmpty(memberIDInGroup)) {
			isGroupMsg = false;
			// For one-to-one rows the jid column holds the peer's normalized id and groupid is
			// never written.
			contactId = IMUtils.getUUID(other);
			DebugLog.d(TAG, "addChatMessageToDB() isGroupMsg = false, contactId = " + contactId);
		} else {
			isGroupMsg = true;
			// For group rows jid holds the sender's member id as given, not normalized, and
			// groupid holds the normalized id of other. Example: other is a group address and
			// memberIDInGroup is "m1", so jid becomes "m1" and groupid becomes getUUID(other).
			contactId = memberIDInGroup;
			groupId = IMUtils.getUUID(other);
			DebugLog.d(TAG, "addChatMessageToDB() isGroupMsg = true, contactId = " + contactId + ", groupId = " + groupId);
		}

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		DebugLog.d(TAG, "db path is: " + db.getPath());

		final ContentValues values = new ContentValues();
		// statuses 4 and 5 only update the time and status of an existing message
		if (deliverStatus == 4
			|| deliverStatus == 5
			) {

			// No insert happens on this path. If packetID is unknown, the update matches nothing,
			// but the listener and the broadcast still fire with the given status and time.
			values.put("createtime", timeStamp);
			values.put("status", deliverStatus);
			db.update("singleChat", values, "pid IN (?)", new String[]{packetID});
			MessageMgrImpl.notifyMessageDeliveryStatusChange(packetID, deliverStatus);
			BroadCastManager.sendMessageDeliveryStatus(packetID, deliverStatus, timeStamp);

		} else {
			// The full row is built so one ContentValues serves both the update and, if that
			// matches nothing, the insert.
			values.put("pid", packetID);
			values.put("isincoming", direction);
			values.put("jid", contactId);
			values.put("messagebody", message);
			values.put("status", deliverStatus);
			// Leaving groupid out keeps it NULL for one-to-one rows, and the "groupid is NULL"
			// filters in the conversation queries depend on that.
			if (isGroupMsg) {
				values.put("groupid", groupId);
			}
			if (timeStamp != null) {
				values.put("createtime", timeStamp);
			}

			values.put("messagetype", contentType);

			if (localFileString != null) {
				values.put("localfileurl", localFileString);
			}

			if (extToken != null) {
				values.put("extention", extToken);
			}

			// Trying the update first makes a repeated packetID overwrite the stored row with no
			// notification. Only the first arrival inserts and notifies; for example, a second
			// call with the same pid and status 0 updates the row and broadcasts nothing.
			int updateRet = db.update("singleChat", values, "pid IN (?)", new String[]{packetID});
			if (updateRet == 0) {
				db.insert("singleChat", null, values);

				// insert only
				MessageMgrImpl.notifyMessageInsert(packetID, direction == 1);

				// A new-message broadcast goes out only for a row inserted as incoming (direction
				// 1) with status 0.
				if (direction == 1) {
					if (deliverStatus == 0) {
						BroadCastManager.sendMessage(packetID, contactId, groupId, contentType, message, timeStamp);
					}
				}
			}
		}
	}

	/**
	 * Only incoming rows are changed. The update counts every matched row even when status is
	 * already 1, so calling it twice on one pid notifies twice.
	 */
	public synchronized void markMsgAsRead(String packetID) {
		try {
			final ContentValues values = new ContentValues();
			final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();

			values.put("status", 1);
			int nRows = db.update("singleChat", values, "isincoming = 1 AND pid = ?", new String[]{packetID});
			if (nRows == 1) {
				MessageMgrImpl.notifyMessageDeliveryStatusChange(packetID, 1);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so callers cannot tell whether the row changed.
			DebugLog.e(TAG, "markMsgAsRead()", e);
		}
	}

	/**
	 * Writes status 7, and only to an incoming row whose messagetype column equals 4; the listener
	 * fires only when exactly one row matched.
	 */
	public synchronized void markMsgAsPlayed(String packetID) {
		try {
			final ContentValues values = new ContentValues();
			final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();

			values.put("status", 7);
			int nRows = db.update("singleChat", values, "isincoming = 1 AND messagetype = 4 AND pid = ?", new String[]{packetID});
			if (nRows == 1) {
				MessageMgrImpl.notifyMessageDeliveryStatusChange(packetID, 7);
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "markMsgAsPlayed()", e);
		}
	}

	/**
	 * Bulk form: every row with status 3 becomes status 6, and no listener is told about any of
	 * them.
	 */
	public synchronized void clearSendingStatus() {
		try {
			final ContentValues values = new ContentValues();
			final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
			values.put("status", 6);
			db.update("singleChat", values, "status = 3", null);
		} catch (Exception e) {
			DebugLog.e(TAG, "clearSendingStatus()", e);
		}
	}
	
	/**
	 * Per-message form of the bulk reset above; it notifies the listener with status 6 when that
	 * pid was at status 3.
	 */
	public synchronized void clearSendingStatus(String packetID) {
		try {
			final ContentValues values = new ContentValues();
			final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
			values.put("status", 6);
			int nRows = db.update("singleChat", values, "status = 3 AND pid = ?", new String[]{packetID});
			if (nRows > 0) {
				MessageMgrImpl.notifyMessageDeliveryStatusChange(packetID, 6);
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "clearSendingStatus()", e);
		}
	}

	/**
	 * Changes only localfileurl of the row with this pid. An unknown id matches nothing, and no
	 * notification is sent.
	 */
	public synchronized void upDateMessage(final String filePath, final String messageID) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("localfileurl", filePath);
		db.update("singleChat", values, "pid = ?", new String[]{messageID});
	}

	/**
	 * Removes the row without telling MessageMgrImpl or BroadCastManager.
	 */
	public synchronized void deleteMessageByMessageId(String messageId) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		db.delete("singleChat", "pid IN (?)", new String[]{messageId});
	}

	/**
	 * Static and context-based, so it works before init; it removes every group row carrying this
	 * group id.
	 */
	public synchronized static void deleteMessageByGroupId(final Context context, final String groupID) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getWritableDatabase();
		db.delete("singleChat", "groupid IN (?)", new String[]{groupID});
	}

	/**
	 * Returns the extention column, not the message body. It returns null when no row matches, and
	 * also when the query throws, since the exception is dropped.
	 */
	public synchronized String getMessageContent(String packetID) {
		String message = null;
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		Cursor c = null;
		try {
			c = db.query("singleChat", new String[] { "extention" }, "pid IN (?)", new String[] { packetID }, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				c.moveToFirst();
				message = c.getString(c.getColumnIndex("extention"));
			}
		} catch (final Exception localException) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return message;
	}

	/**
	 * Matches any row whose jid equals the normalized id, with no groupid filter, so group rows
	 * whose sender id equals it are deleted too.
	 */
	public synchronized void deleteMessageByConversation(final String jId) {
		final String contactId = IMUtils.getUUID(jId);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		db.delete("singleChat", "jid IN (?)", new String[]{contactId});
	}

	/**
	 * Upsert keyed by the normalized id; a null name is stored as "". The contacts-change
	 * broadcast fires for both inserts and updates.
	 */
	public synchronized void addContact(final String fullId, final String name) {
		final String id = IMUtils.getUUID(fullId);
		final String strname = (name == null) ? "" : name;
		DebugLog.d(TAG, "addContact() : " + id + "  --- " + strname);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("ContactId", id);
		values.put("ContactName", strname);
		final int updateRet = db.update("contacts", values, "ContactId IN (?)", new String[]{id});
		if (updateRet == 0) {
			db.insert("contacts", null, values);
		}

		BroadCastManager.sendContactsChange();
	}

	/**
	 * The contacts-change broadcast is sent even when no row was deleted.
	 */
	public synchronized void removeContact(final String fullId) {
		final String id = IMUtils.getUUID(fullId);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		DebugLog.d(TAG, "removeContact() : " + id);
		db.delete("contacts", "ContactId IN (?)", new String[]{id});

		BroadCastManager.sendContactsChange();
	}

	/**
	 * isRead carries the request direction: "delete" is ignored, "out" marks the row read, and
	 * "in" is the only value that can notify. isInvitation is stored in the ContactName column.
	 * The call throws NullPointerException when isRead is null.
	 */
	public synchronized void addBuddyRequest(final String fullId, final String isInvitation, final String isRead, final String text) {

		if (isRead.equals("delete")) {
			return;
		}

		// A contact already stored with subscription type both gets no request row.
		RosterPacket.Item contact = getContact(fullId);
		if (contact != null && contact.getItemType() == RosterPacket.ItemType.both) {
			return;
		}

		final String id = IMUtils.getUUID(fullId);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		DebugLog.d(TAG, "addBuddyRequest() : " + id + "; " + isInvitation + "; " + isRead);

		ContentValues values = new ContentValues();
		values.put("ContactId", id);
		values.put("ContactName", isInvitation);
		values.put("ContactState", isRead);

		// Only "out" writes isread; for other values an insert leaves the column to its table
		// default and an update keeps the old value.
		if (isRead.equals("out")) {
			values.put("isread", 1);
		}

		if (text != null) {
			values.put("ContactText", text);
		}

		// Update first, so a repeated "in" request from the same contact refreshes the row but
		// does not notify the user a second time.
		final int updateRet = db.update("buddyrequest", values, "ContactId IN (?)", new String[]{id});
		DebugLog.d(TAG, "update ret : " + updateRet);
		if (updateRet == 0) {
			db.insert("buddyrequest", null, values);
			if (isRead.equals("in")) {
				// notify user only when received the buddy request
				BroadCastManager.sendBuddyRequest(id, text, "invited");
			}
		}
	}

	/**
	 * Notifies only when a row was actually removed; isPositive picks "accepted" or "rejected" as
	 * the broadcast state.
	 */
	public synchronized void removeBuddyRequest(final String fullId, boolean isPositive) {
		final String id = IMUtils.getUUID(fullId);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		DebugLog.d(TAG, "removeBuddyRequest() : " + id);
		final int removeRet = db.delete("buddyrequest", "ContactId IN (?)", new String[]{id});
		DebugLog.d(TAG, "delete ret : " + removeRet);
		if (removeRet > 0) {
			BroadCastManager.sendBuddyRequest(id, "", isPositive ? "accepted" : "rejected");
		}
	}

	/**
	 * Update only: an unknown id inserts nothing, and unlike addContact it sends no
	 * contacts-change broadcast. A null name is written as null.
	 */
	public synchronized void updateContact(final String user, final String name) {
		final String id = IMUtils.getUUID(user);
		DebugLog.d(TAG, "updateContact() : " + id + "  --- " + name);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("ContactId", id);
		values.put("ContactName", name);
		db.update("contacts", values, "ContactId IN (?)", new String[]{id});
	}

	/**
	 * Same delete as removeContact but with no broadcast.
	 */
	public synchronized void deleteContact(final String user) {
		final String id = IMUtils.getUUID(user);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		db.delete("contacts", "ContactId IN (?)", new String[]{id});
	}

	/**
	 * Column mapping is not by name: groupCreator is stored in createtime and isPermanent in
	 * isapproval, and getAllGroups and getGroupInfo read those columns back as createTime and
	 * isApproval. After the upsert, the name is also mirrored into groupbak.
	 */
	public synchronized void addGroup(
			final String groupID,
			final String groupSubject,
			final String groupDesc,
			final String groupCreator,
			final String isPublic,
			final String isPermanent,
			final int groupOccupantLimit
	) {
		DebugLog.d(TAG, "add group: " + groupID + "; " + groupSubject);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final String groupId = IMUtils.getUUID(groupID);

		final ContentValues values = new ContentValues();
		values.put("groupid", groupId);
		values.put("groupname", groupSubject);
		values.put("description", groupDesc);
		values.put("createtime", groupCreator);
		values.put("ispublic", isPublic);
		values.put("isapproval", isPermanent);
		values.put("memberlimit", groupOccupantLimit);

		final int updateRet = db.update("grouplist", values, "groupid IN (?)", new String[]{groupId});
		if (updateRet == 0) {

			db.insert("grouplist", null, values);
		}
		backupGroupName(groupId, groupSubject);
	}

	/**
	 * A normalized id of "*" clears the table, because every row whose _id is not -1 is deleted.
	 * Members and the groupbak names are left in place.
	 */
	public synchronized void deleteGroup(final String groupName) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final String groupId = IMUtils.getUUID(groupName);
		if (groupId.equals("*")) {
			db.delete("grouplist", "_id != -1", null);
		} else {
			db.delete("grouplist", "groupid IN (?)", new String[]{groupId});
		}
	}

	/**
	 * Upsert keyed by the (groupid, memberid) pair. memberShip goes into affliation, which
	 * isGroupAdmin and getGroupAdmin compare with "owner".
	 */
	public synchronized void addGroupMember(
			final String groupName,
			final String your,
			final String nickname,
			final String memberShip
	) {
		final String groupId = IMUtils.getUUID(groupName);
		final String yourJid = IMUtils.getUUID(your);

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();

		final ContentValues values = new ContentValues();
		values.put("groupid", groupId);
		values.put("memberid", yourJid);
		values.put("nickname", nickname);
		values.put("affliation", memberShip);

		// Without this pair key, a member re-added to the same group would get a duplicate row and
		// inflate getGroupMemberCount.
		int updateRet = db.update("groupmembers", values, "groupid = ? AND memberid = ?", new String[]{groupId, yourJid});
		if (updateRet == 0) {
			db.insert("groupmembers", null, values);
		}
	}

	public synchronized void deleteGroupMember(final String groupName, final String memberId) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final String groupId = IMUtils.getUUID(groupName);
		final String uuid = IMUtils.getUUID(memberId);
		db.delete("groupmembers", "groupid = ? AND memberid = ?", new String[]{groupId, uuid});
	}

	public synchronized void deleteGroupAllMembers(final String groupName) {
		final String groupId = IMUtils.getUUID(groupName);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		db.delete("groupmembers", "groupid = ?", new String[]{groupId});
	}

	/**
	 * Returns ids exactly as stored, without the roster suffix. An exception mid-loop is dropped,
	 * so the list may hold only the rows read before it.
	 */
	public ArrayList<RosterPacket.Item> getContacts() {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;
		final ArrayList<RosterPacket.Item> entries = new ArrayList<>();
		try {
			c = db.query("contacts", null, null, null, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				DebugLog.d(TAG, "getContacts() count: " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					final String name = c.getString(c.getColumnIndex("ContactName"));
					final String user = c.getString(c.getColumnIndex("ContactId"));

					RosterPacket.Item it = new RosterPacket.Item(user, name);
					entries.add(it);
					DebugLog.d(TAG, "name: " + name + ", user: " + user);
					c.moveToNext();
				}
			}
		} catch (final Exception e) {
			// do nothing
		} finally {
			if (c != null) {
				c.close();
			}
		}
		DebugLog.d(TAG, "ret size: " + entries.size());
		return entries;
	}

	/**
	 * True only for exactly one matching row; zero rows, duplicate rows or a failed query all give
	 * false.
	 */
	public boolean isGroupExist(String gid){
		String groupId = IMUtils.getUUID(gid);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		boolean isExist = false;
		Cursor cursor = null;
		try{
			cursor = db.query("grouplist", new String[] {"groupid"}, "groupid=?", new String[] {groupId}, null, null, null);
			if (cursor != null && cursor.getCount() == 1){
				isExist = true;
			}
		}catch(Exception e){
			DebugLog.e(TAG, "isGroupExist()", e);
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return isExist;
	}

	/**
	 * Runs one extra getGroupAdmin query per group row. A row whose ispublic or isapproval is null
	 * throws on equals, which stops the loop and returns the groups built so far.
	 */
	public ArrayList<Group> getAllGroups() {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		final ArrayList<Group> groupList = new ArrayList<>();
		Cursor c = null;
		try {
			c = db.query("grouplist", null, null, null, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				DebugLog.d(TAG, "getAllGroups() count: " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					final String groupId = c.getString(c.getColumnIndex("groupid"));
					final String groupName = c.getString(c.getColumnIndex("groupname"));
					final String description = c.getString(c.getColumnIndex("description"));
					final String createTime = c.getString(c.getColumnIndex("createtime"));
					final int memLimit = c.getInt(c.getColumnIndex("memberlimit"));
					final String isPublic = c.getString(c.getColumnIndex("ispublic"));
					final String isApproval = c.getString(c.getColumnIndex("isapproval"));
					final String groupCreator = getGroupAdmin(groupId);
					DebugLog.d(TAG, "Group Info: " + groupId + ", " + groupName + ", " + description + ", " + createTime + ", " + memLimit + ", " + isPublic + ", " + isApproval + ", " + groupCreator );
					// Flags become true only for the exact string "1". For example, addGroup(...,
					// "1", "0", ...) reads back as public and not requiring approval, and "true"
					// would read as false.
					final Group group = new Group(groupId, groupName, description, createTime, memLimit,
						isPublic.equals("1"), isApproval.equals("1"), groupCreator);
					groupList.add(group);
					c.moveToNext();
				}
			}
		} catch (final Exception e) {
			// do nothing
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return groupList;
	}

	/**
	 * Each Contact gets only the member id; the nickname column is not copied into it.
	 */
	public ArrayList<Contact> getAllGroupMember(final String groupName) {
		String groupId = IMUtils.getUUID(groupName);
		ArrayList<Contact> memberslist = new ArrayList<>();
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("groupmembers", new String[] {"memberid", "nickname"}, "groupid = ? ", new String[]{groupId }, null, null, null );
			final int memberIdIndex = c.getColumnIndex("memberid");
			c.getColumnIndex("nickname");
			if ((c != null) && (c.getCount() > 0)) {
				DebugLog.d(TAG, "getAllGroupMember count: " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					memberslist.add(
							new Contact().setContactId(c.getString(memberIdIndex))
					);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			// do nothing
		} finally{
			if (c != null){
				c.close();
			}
		}

		return memberslist;
	}

	/**
	 * Builds the Group from the first matching row. It returns null when no row matches or the
	 * query fails, and the cursor is still closed on the early return through the finally block.
	 */
	public Group getGroupInfo(String gid){
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		final String groupId = IMUtils.getUUID(gid);
		Cursor c = null;
		try {
			c = db.query("grouplist", null, "groupid=?", new String[] { groupId}, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				DebugLog.d(TAG, "getGroupInfo() count: " + c.getCount());
				c.moveToFirst();

				final String description = c.getString(c.getColumnIndex("description"));
				final String groupName = c.getString(c.getColumnIndex("groupname"));
				final String createTime = c.getString(c.getColumnIndex("createtime"));
				final int memLimit = c.getInt(c.getColumnIndex("memberlimit"));
				final String isPublic = c.getString(c.getColumnIndex("ispublic"));
				final String isApproval = c.getString(c.getColumnIndex("isapproval"));
				final String groupCreator = getGroupAdmin(groupId);

				Group group = new Group(
					groupId,
					groupName,
					description,
					createTime,
					memLimit,
					isPublic.equals("1"),
					isApproval.equals("1"),
					groupCreator
				);

				return group;
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
		} finally{
			if (c != null){
				c.close();
			}
		}

		return null;
	}

	/**
	 * Returns an item holding the normalized id and the stored name, or null when the contact is
	 * absent or the query fails.
	 */
	public RosterPacket.Item getContact(final String fullAccount) {
		final String userId = IMUtils.getUUID(fullAccount);
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();

		String[] param = {userId};
		RosterPacket.Item it = null;
		Cursor c = null;
		try {
			c = db.query("contacts", null, "ContactId IN (?)", param, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				c.moveToFirst();
				final String name = c.getString(c.getColumnIndex("ContactName"));
				it = new RosterPacket.Item(userId, name);
			}
		} catch (final Exception e) {
			DebugLog.e(TAG, "getContact()", e);
		} finally {
			if (c != null){
				c.close();
			}
		}

		return it;
	}

	/**
	 * The isread flag is false only for the string "0". A null isread or ContactState throws
	 * inside the loop, which ends it and returns the requests collected so far.
	 */
	public ArrayList<BuddyRequest> getBuddyRequest() {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		ArrayList<BuddyRequest> contacts = new ArrayList<BuddyRequest>();
		Cursor c = null;
		try {
			c = db.query("buddyrequest", null, null, null, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				DebugLog.d(TAG, "getBuddyRequest() count: " + c.getCount());

				final int idIndex = c.getColumnIndex("ContactId");
				final int nameIndex = c.getColumnIndex("ContactName");
				final int textIndex = c.getColumnIndex("ContactText");
				final int isReadIndex = c.getColumnIndex("isread");
				final int stateIndex = c.getColumnIndex("ContactState");

				c.moveToFirst();
				while (!c.isAfterLast()) {
					String id = c.getString(idIndex);
					String name = c.getString(nameIndex);
					String text = c.getString(textIndex);
					String isRead = c.getString(isReadIndex);
					String state = c.getString(stateIndex);
					// "in" -> 3, "out" -> 1, anything else -> 2
					int states = 2;
					if (state.equals("in")) {
						states = 3;
					} else if (state.equals("out")) {
						states = 1;
					}
					BuddyRequest request = new BuddyRequest(id,
							name, text, states, !isRead.equals("0"));
					contacts.add(request);
					c.moveToNext();
				}
			}
		} catch (final Exception e) {
			DebugLog.e(TAG, "", e);
		} finally {
			if (c != null){
				c.close();
			}
		}
		return contacts;
	}

	/**
	 * ids must not be null, because iterating a null array throws outside any try. Each id is
	 * normalized before matching, and "1" is stored as text.
	 */
	public void markRequestAsRead(String[] ids) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("isread", "1");

		for (String id : ids) {
			db.update("buddyrequest", values, "ContactId = ?", new String[]{IMUtils.getUUID(id)});
		}
	}

	/**
	 * True only when the member's affliation equals "owner". A missing row gives false, and so
	 * does a null affliation, because the NullPointerException is caught.
	 */
	public boolean isGroupAdmin(final String groupId, final String memberId) {
		final String fullGroupId = IMUtils.getUUID(groupId);
		final String fullMemberId = IMUtils.getUUID(memberId);

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;
		boolean isAdmin = false;
		try {
			c = db.query("groupmembers", new String[]{"affliation"}, "groupid = ? AND memberid = ?",
					new String[]{fullGroupId, fullMemberId}, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				if (c.getString(c.getColumnIndex("affliation")).equals("owner")) {
					isAdmin = true;
				}
			}

		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		DebugLog.d(TAG, "isGroupAdmin()" + isAdmin);
		return isAdmin;
	}

	/**
	 * Takes the first "owner" row for the group, and the member id found, or null, is passed
	 * through IMUtils.getUUID before it is returned.
	 */
	public String getGroupAdmin(final String groupId) {
		final String fullGroupId = IMUtils.getUUID(groupId);
		String adminId = null;

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("groupmembers", new String[] {"memberid"}, "groupid = ? AND affliation = \"owner\"",
					new String[] {IMUtils.getUUID(fullGroupId)}, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				adminId = c.getString(c.getColumnIndex("memberid"));
			}

		} catch  (Exception e) {
			DebugLog.e(TAG, "", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		DebugLog.d(TAG, "getGroupAdmin: " + adminId);
		return IMUtils.getUUID(adminId);
	}

	/**
	 * The two updates must run in this order: demoting first clears the old owner, and the
	 * promotion then marks the new one. Reversed, the demotion would undo the promotion. Both ids
	 * are used as given, not normalized, and if memberId has no row the group ends up with no
	 * owner.
	 */
	public synchronized void updateGroupAdmin(final String groupId, final String memberId) {

		try {
			final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
			final ContentValues values = new ContentValues();

			// clear previous admin
			values.put("affliation", "member");
			db.update("groupmembers", values, "groupid = ? AND affliation = \"owner\"", new String[]{groupId});

			// set as admin
			values.put("affliation", "owner");
			db.update("groupmembers", values, "groupid = ? AND memberid = ?", new String[]{groupId, memberId});

		} catch (Exception e) {
			DebugLog.e(TAG, "updateGroupAdmin()", e);
		}
	}

	/**
	 * True when any row exists for the pair, whatever its affliation value.
	 */
	public boolean isGroupMember(final String groupId, final String memberId) {
		final String fullGroupId = IMUtils.getUUID(groupId);
		final String fullMemberId = IMUtils.getUUID(memberId);

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;
		boolean isMember = false;

		try {
			c = db.query("groupmembers", new String[] {"affliation"}, "groupid = ? AND memberid = ?",
					new String[] {fullGroupId, fullMemberId}, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				isMember = true;
			}
		} catch (Exception e) {
			DebugLog.e(TAG,"", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		DebugLog.d(TAG,"isGroupAdmin: " + isMember);
		return isMember;
	}

	/**
	 * Counts member rows by fetching them; the result is 0 when the group has no members or the
	 * query fails.
	 */
	public int getGroupMemberCount(final String groupId) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		final String fullGroupId = IMUtils.getUUID(groupId);
		Cursor c = null;
		int count = 0;

		try {
			c = db.query("groupmembers", new String[] {"memberid"}, "groupid = ?", new String[] {fullGroupId}, null, null, null, null);
			if (c != null) {
				count = c.getCount();
			}
		} catch (final Exception e) {
			DebugLog.e(TAG,"", e);
		} finally {
			if (c != null)
				c.close();
		}

		DebugLog.d(TAG, "getGroupMemberCount: " + count);
		return count;
	}

	/**
	 * Only ContactId is copied into each Contact; the name is read but not used.
	 */
	public ArrayList<Contact> getAllContacts() {
		ArrayList<Contact> contacts = new ArrayList<>();
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("contacts", null, null, null, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				DebugLog.d(TAG, "getAllContacts() count: " + c.getCount());
				final int idIndex = c.getColumnIndex("ContactId");
				final int nameIndex = c.getColumnIndex("ContactName");
				c.moveToFirst();
				while (!c.isAfterLast()) {
					final String id = c.getString(idIndex);
					c.getString(nameIndex);
					Contact request = new Contact().setContactId(id);
					contacts.add(request);
					c.moveToNext();
				}
			}
		} catch (final Exception e) {
			DebugLog.e(TAG,"", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return contacts;
	}

	/**
	 * True only when exactly one row holds this pid.
	 */
	public boolean isMessageExist(final String packetID) {
		final String[] clm = {"pid"};
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		boolean ret = false;
		Cursor c = null;

		try {
			c = db.query("singleChat", clm, "pid=?", new String[]{packetID}, null, null, null, null);
			if ((c != null) && (c.getCount() == 1)) {
				ret = true;
			}
		} catch (final Exception e) {
			DebugLog.e(TAG, "", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return ret;
	}

	/**
	 * Converts the cursor's last row only, so the caller's query order decides which message
	 * counts as latest. It returns null for a null or empty cursor or on any error, and the
	 * finally block closes the cursor in every case.
	 */
	public static Message getLastMessageFromCursorThenCloseIt(final Cursor cursor) {

		Message ret = null;
		try {
			if ((cursor == null) || (cursor.getCount() <= 0)) {
				return ret;
			}

			DebugLog.d(TAG, "getLastMessageFromCursorThenCloseIt() count: " + cursor.getCount());

			final int timeIndex = cursor.getColumnIndex("createtime");
			final int targetIndex = cursor.getColumnIndex("isincoming");
			final int statusIndex = cursor.getColumnIndex("status");
			final int idIndex = cursor.getColumnIndex("jid");
			final int messageBodyIndex = cursor.getColumnIndex("messagebody");
			final int contentTypeIndex = cursor.getColumnIndex("messagetype");          // content type
			final int extentionIndex = cursor.getColumnIndex("extention");
			final int messageIndex = cursor.getColumnIndex("pid");
			final int groupIdIndex = cursor.getColumnIndex("groupid");
			final int messagePathIndex = cursor.getColumnIndex("localfileurl");
			cursor.moveToLast();

			String contentType = cursor.getString(contentTypeIndex);
			String contactId = cursor.getString(idIndex);
			String createDataTime = cursor.getString(timeIndex);
			int outPutTarget = cursor.getInt(targetIndex);
			String messageBody = cursor.getString(messageBodyIndex);
			String extention = cursor.getString(extentionIndex);
			String filePath = cursor.getString(messagePathIndex);
			String messageId = cursor.getString(messageIndex);
			String groupId = cursor.getString(groupIdIndex);
			int messageStatus = cursor.getInt(statusIndex);

			DebugLog.d(TAG, "contactId = " + contactId);
			DebugLog.d(TAG, "groupId = " + groupId);

			// outgoing messages count as read and played
			boolean isRead = true;
			boolean isPlayed = true;

			// An incoming row with status 0 or 4 is unread and unplayed, and one with status 1 is
			// read but unplayed. Any other status, such as 7 from markMsgAsPlayed, counts as read
			// and played.
			if (outPutTarget == 1) {
				if (messageStatus == 0 || messageStatus == 4) {
					isRead = false;
					isPlayed = false;
				} else if (messageStatus == 1) {
					isPlayed = false;
				}
			}

			StorageManager.getInstance();

			// a group id marks a group chat
			boolean isGroupMsg = !TextUtils.isEmpty(groupId);
			Message messages;

			// A null or empty messagetype means a text message. Any other value means a file
			// message described by the extention token.
			if (TextUtils.isEmpty(contentType)) {

				TextMessage msg = new TextMessage();
				messages = msg;
				msg.setMessageBody(messageBody);

			} else {   // file message
				// extention holds "url,name,size[,duration]"
				String[] messageStrings = extention.split(",");

				// Fewer than three parts throws ArrayIndexOutOfBoundsException, a null extention
				// throws NullPointerException, and a non-numeric size makes Long.valueOf throw;
				// each is caught below, and the method then returns null. Example: "u,n,12" works,
				// while "u,n" yields null.
				String fileUrl = messageStrings[0];
				String fileName = messageStrings[1];
				String fileSize = messageStrings[2];

				FileMessage msg = new FileMessage();

				msg.setFileName(fileName);
				msg.setFileSize(Long.valueOf(fileSize));
				msg.setFileURL(fileUrl);
				msg.setFilePath(filePath);

				// Image messages reuse the local file path as the thumbnail.
				if (contentType.startsWith("image")) {
					msg.setThumbnail(filePath);
				} else if (contentType.startsWith("audio")) {
					// The duration comes from the optional fourth part and defaults to 0 when that
					// part is absent or not an integer. Example: "u,n,100,7" gives 7, and
					// "u,n,100,x" gives 0.
					int duration = 0;
					if (messageStrings.length >= 4) {
						try {
							String durations = messageStrings[3];
							duration = Integer.parseInt(durations);
						} catch (Exception e) {
							duration = 0;
							DebugLog.d(TAG, "media duration: " + messageStrings[3]);
						}
					}
					msg.setDuration(duration);
				} else if (contentType.startsWith("video")) {
					int duration = 0;
					if (messageStrings.length >= 4) {
						try {
							String durations = messageStrings[3];
							duration = Integer.parseInt(durations);
						} catch (Exception e) {
							duration = 0;
							DebugLog.d(TAG, "media duration parse failed: " + messageStrings[3]);
						}
					}
					msg.setDuration(duration);
				}
				messages = msg;
			}

			// The raw messagetype string is kept, so text messages carry null or an empty string
			// here.
			messages.setMessageType(contentType);
			messages.setIncoming(outPutTarget == 1);
			messages.setCreateDataTime(createDataTime);
			messages.setRead(isRead);
			messages.setPlayed(isPlayed);
			messages.setMessageStatus(messageStatus);
			messages.setContactId(contactId);
			messages.setMessageId(messageId);

			messages.setGroupMsg(isGroupMsg);
			messages.setGroupID(isGroupMsg ? groupId : null);

			ret = messages;

		} catch (final Exception e) {
			DebugLog.e(TAG, "", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Converts every row into a Message and always closes the cursor. A null cursor gives an empty
	 * list. A row with a bad file token is skipped, but a non-numeric file size throws, which ends
	 * the loop with the messages built so far.
	 */
	public static ArrayList<Message> getMessageFromCursorThenCloseIt(final Cursor cursor) {

		ArrayList<Message> arrayList = new ArrayList<>();
		if (cursor != null) {

			try {
				if (cursor.getCount() > 0) {

					DebugLog.d(TAG, "getMessageFromCursorThenCloseIt() count: " + cursor.getCount());

					final int timeIndex = cursor.getColumnIndex("createtime");
					final int targetIndex = cursor.getColumnIndex("isincoming");
					final int statusIndex = cursor.getColumnIndex("status");
					final int idIndex = cursor.getColumnIndex("jid");
					final int messageBodyIndex = cursor.getColumnIndex("messagebody");
					final int contentTypeIndex = cursor.getColumnIndex("messagetype");          // content type
					final int extentionIndex = cursor.getColumnIndex("extention");
					final int messageIndex = cursor.getColumnIndex("pid");
					final int groupIdIndex = cursor.getColumnIndex("groupid");
					final int messagePathIndex = cursor.getColumnIndex("localfileurl");

					// moveToNext from a fresh cursor starts at the first row; a cursor that was
					// already moved would silently lose the rows before its position.
					while (cursor.moveToNext()) {

						String contentType = cursor.getString(contentTypeIndex);
						String contactId = cursor.getString(idIndex);
						String createDataTime = cursor.getString(timeIndex);
						int outPutTarget = cursor.getInt(targetIndex);
						String messageBody = cursor.getString(messageBodyIndex);
						String extention = cursor.getString(extentionIndex);
						String filePath = cursor.getString(messagePathIndex);
						String messageId = cursor.getString(messageIndex);
						String groupId = cursor.getString(groupIdIndex);
						int messageStatus = cursor.getInt(statusIndex);

						// outgoing messages count as read and played
						boolean isRead = true;
						boolean isPlayed = true;

						DebugLog.d(TAG,"\n------------------------------\n");
						DebugLog.d(TAG,"contactId = " + contactId);
						DebugLog.d(TAG,"groupId = " + groupId);
						DebugLog.d(TAG,"contentType = " + contentType);
						DebugLog.d(TAG,"extToken = " + extention);
						DebugLog.d(TAG,"\n------------------------------\n");

						if (outPutTarget == 1) {
							// Unlike the single-message converter, status 4 is not treated as
							// unread here; only status 0 is.
							if (messageStatus == 0) {
								isRead = false;
								isPlayed = false;
							} else if (messageStatus == 1) {
								isPlayed = false;
							}
						}

						StorageManager.getInstance();

						// a group id marks a group chat
						boolean isGroupMessage = !TextUtils.isEmpty(groupId);
						Message msg;

						if (contentType == null || contentType.isEmpty()) {

							msg = new TextMessage();
							((TextMessage)msg).setMessageBody(messageBody);

						} else {

							// file rows without a usable "url,name,size" token are skipped
							if (extention == null) {
								continue;
							}

							String[] messageStrings = extention.split(",");

							if (messageStrings.length < 3) {
								continue;
							}

							String fileUrl = messageStrings[0];
							String fileName = messageStrings[1];
							String fileSize = messageStrings[2];

							msg = new FileMessage();
							((FileMessage)msg).setFileURL(fileUrl);
							((FileMessage)msg).setFilePath(filePath);
							((FileMessage)msg).setFileName(fileName);
							((FileMessage)msg).setFileSize(Long.valueOf(fileSize));

							if (contentType.startsWith("image")) {
								((FileMessage)msg).setThumbnail(filePath);
							} else if (contentType.startsWith("audio")) {
								int duration = 0;
								if (messageStrings.length >= 4) {
									try {
										String durations = messageStrings[3];
										duration = Integer.parseInt(durations);
									} catch (Exception e) {
										duration = 0;
										DebugLog.d(TAG, "media duration: " + messageStrings[3]);
									}
								}
								((FileMessage)msg).setDuration(duration);
							} else if (contentType.startsWith("video")) {
								int duration = 0;
								if (messageStrings.length >= 4) {
									try {
										String durations = messageStrings[3];
										duration = Integer.parseInt(durations);
									} catch (Exception e) {
										duration = 0;
										DebugLog.d(TAG, "media duration parse failed: " + messageStrings[3]);
									}
								}
								((FileMessage)msg).setDuration(duration);
							}

						}

						msg.setMessageType(contentType);
						msg.setIncoming(outPutTarget == 1);
						msg.setCreateDataTime(createDataTime);
						msg.setRead(isRead);
						msg.setPlayed(isPlayed);
						msg.setMessageStatus(messageStatus);
						msg.setContactId(contactId);
						msg.setMessageId(messageId);

						msg.setGroupMsg(isGroupMessage);
						msg.setGroupID(isGroupMessage ? groupId : null);

						arrayList.add(msg);
					}
				}
			} catch (Exception e) {
				DebugLog.e(TAG,"", e);
			} finally {
				cursor.close();
			}
		}
		DebugLog.d(TAG, "ret size: " + arrayList.size());
		return arrayList;
	}

	/**
	 * Static variant: it is not synchronized, does not notify MessageMgrImpl, and lets any
	 * database exception propagate to the caller.
	 */
	public static void markMsgAsRead(final Context context, final String messageID) {
		final ContentValues values = new ContentValues();
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();
		values.put("status", 1);
		db.update("singleChat", values, "pid = ? AND isincoming = 1", new String[]{messageID});
	}

	/**
	 * The id is rejected, giving null, when IMUtils.assertParamater fails. A missing message
	 * yields an empty list, so get(0) throws and the catch turns that into null.
	 */
	public static Message getMessageByMessageId(final Context context, String messageID) {
		DebugLog.d(TAG, "getMessageByMessageId() messageId = " + messageID);

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();

		if (! IMUtils.assertParamater(messageID, 25, false, null, "Message Id")) {
			return null;
		}

		try {
			final Cursor c = db.query("singleChat", null, "pid = ?", new String[]{messageID}, null, null, null, null);
			final ArrayList<Message> arrayList = getMessageFromCursorThenCloseIt(c);
			final Message message = arrayList.get(0);
			return message;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * If the query throws, c stays null, and the converter then returns an empty list instead of
	 * failing.
	 */
	public static ArrayList<Message> getAllUnreadedMessage(final Context context) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();
		DebugLog.d(TAG, "get all unread message");

		Cursor c = null;
		try {
			c = db.query("singleChat", null, "status = 0 AND isincoming = 1",
					null, null, null, null, null);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
		}
		return getMessageFromCursorThenCloseIt(c);
	}

	/**
	 * Returns -1 for an id rejected by validation or a failed query, and otherwise the count(*)
	 * value. The isGroup flag only chooses which check runs; the query always filters on jid with
	 * the id as given.
	 */
	public static int getConversationCountById(Context context, String contactId, boolean isGroup) {

		int totalMessagesCount = -1;

		if (isGroup) {
			if (! IMUtils.assertParamater(contactId, 13, false, null, "Group Id")) {
				return totalMessagesCount;
			}
		} else {
			if (! IMUtils.assertParamater(contactId, 32, false, null, "Group Id")) {
				return totalMessagesCount;
			}
		}

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor c = null;

		try {
			c = db.query("singleChat", new String[]{"count(*)"}, "jid = ?", new String[]{contactId}, null, null, null);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
			return totalMessagesCount;
		}
		if (c != null) {
			c.moveToFirst();
			totalMessagesCount = c.getInt(0);
			c.close();
		}
		return totalMessagesCount;
	}

	/**
	 * Reads only one-to-one rows for this contact, and the message comes from the last row of an
	 * unordered query. It returns null for a null or invalid id, a failed query or no rows.
	 */
	public Message getLatestMessageByContactId(String contactId){
		DebugLog.d(TAG, "getLatestMessageByContactId() contactId = " + contactId);

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();

		if (contactId == null || ! IMUtils.isValidUUID(contactId)) {
			return null;
		}

		Cursor c = null;
		try {
			c = db.query("singleChat", null, "jid = (?) AND groupid is NULL",
					new String[] {contactId }, null, null, null);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
			return null;
		}
		return getLastMessageFromCursorThenCloseIt(c);
	}

	/**
	 * Matches rows by groupid with the id as given, and converts the last row of the result.
	 */
	public Message getLatestMessageByGroupId(String groupId) {
		DebugLog.d(TAG, "getLatestMessageByGroupId() groupId = " + groupId);

		if (! IMUtils.assertParamater(groupId, 13, false, null, "Group Id")) {
			return null;
		}

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;

		try {
			c = db.query("singleChat", null, "groupid= (?)", new String[] {groupId }, null, null, null);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
			return null;
		}
		return getLastMessageFromCursorThenCloseIt(c);
	}

	/**
	 * Returns an empty list for an empty or invalid contact id or a failed query; otherwise it
	 * returns every one-to-one row for that jid.
	 */
	public static ArrayList<Message> getConversationByContactId(
			final Context context, String contactId, int start, int messageCount){
		DebugLog.d(TAG, "getConversationByContactId() contactId = " + contactId);

		if (TextUtils.isEmpty(contactId) || !IMUtils.isValidUUID(contactId)) {
			return new ArrayList<>(0);
		}

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor c = null;

		try {
			c = db.query("singleChat", null, "jid in (?) AND groupid is NULL",
					new String[] { contactId }, null, null, null);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
			return new ArrayList<>();
		}
		return getMessageFromCursorThenCloseIt(c);
	}

	/**
	 * Returns every row whose groupid equals groupId, or an empty list when the id fails
	 * validation or the query throws.
	 */
	public static ArrayList<Message> getConversationByGroupId(final Context context, String groupId, int start, int messageCount) {
		DebugLog.d(TAG, "getConversationByGroupId() groupId = " + groupId);

		if (! IMUtils.assertParamater(groupId, 13, false, null, "Group Id")) {
			return new ArrayList<Message>(0);
		}

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor c = null;

		try {
			c = db.query("singleChat", null, "groupid in (?)",
				new String[] { groupId }, null, null, null);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
			return new ArrayList<>();
		}
		return getMessageFromCursorThenCloseIt(c);
	}

	public static int getUnreadMessageCount(final Context context) {
		return getUnreadMessageCountByID(context, null);
	}

	/**
	 * A null or empty jid counts unread incoming rows across all chats. Otherwise only rows whose
	 * jid equals the given value are counted, with no normalization. The count is taken by
	 * fetching the matching rows, and it is 0 on error.
	 */
	public static int getUnreadMessageCountByID(final Context context, String jid) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();
		int ret = 0;

		String table = TextUtils.isEmpty(jid)
				? "status = 0  AND isincoming = 1"
				: "status = 0  AND isincoming = 1 AND jid = ?";
		String[] args = TextUtils.isEmpty(jid) ? null : new String[]{jid};

		Cursor c = null;

		try {

			c = db.query("singleChat", null, table, args, null, null, null, null);
			if (c != null) {
				ret = c.getCount();
			}

		} catch (Exception localException) {
			DebugLog.e(TAG, "", localException);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Collects the jid of every one-to-one row; the HashSet keeps each contact once however many
	 * messages it has.
	 */
	public Set<String> getAllContactWithMe() {
		DebugLog.d(TAG, "getAllContactWithMe()");

		Set<String> arraylist = new HashSet<>();

		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		Cursor c = null;

		try {

			c = db.query("singleChat", new String[]{"jid"}, "groupid is NULL",
					null, null, null, null);

			if (c != null && c.getCount() > 0) {

				DebugLog.d(TAG, "count = " + c.getCount());

				final int idIndex = c.getColumnIndex("jid");

				c.moveToFirst();
				while (!c.isAfterLast()) {
					arraylist.add(c.getString(idIndex));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "getAllContactWithMe()", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return arraylist;
	}

	/**
	 * Loads every message row in the table; a failed query gives an empty list.
	 */
	public static ArrayList<Message> getAllConversation(final Context context, int start, int maxItem) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("singleChat", null, null, null, null, null, null);
		} catch (Exception e) {
			return new ArrayList<Message>();
		}
		DebugLog.d(TAG, "MessageMgrImpl get all messages ");
		return getMessageFromCursorThenCloseIt(c);
	}

	/**
	 * Groups rows by jid and sorts them by createtime, newest first, and LIMIT and OFFSET are
	 * appended to the ORDER BY text. start is 1-based: start 1 with maxItem 20 gives OFFSET 0,
	 * which is the first 20 conversations.
	 */
	public static ArrayList<Message> getConversationList(final Context context, int start, int maxItem) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(context).getReadableDatabase();

		Cursor c = null;
		try {
			c = db.query("singleChat", null, null, null, "jid", null,
					"createtime DESC" + " LIMIT " + maxItem +" OFFSET " + (start - 1));
		} catch (Exception e) {
			return new ArrayList<Message>();
		}
		DebugLog.d(TAG, "MessageMgrImpl get all messages ");
		return getMessageFromCursorThenCloseIt(c);
	}

	/**
	 * groupId is used as given, not normalized. The result is "" when no grouplist row matches or
	 * the query throws.
	 */
	public String getGroupName(final String groupId) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getReadableDatabase();
		String groupsubject = "";
		Cursor c = null;

		try {
			c = db.query("grouplist", new String[] { "groupname" }, "groupid = ? ", new String[]{groupId }, null, null, null);
		} catch (Exception e) {
			return "";
		}

		if (c != null){
			if (c.getCount() > 0) {
				DebugLog.d(TAG, "count: " + c.getCount());
				c.moveToFirst();
				groupsubject = c.getString(c.getColumnIndex("groupname"));
			}
			c.close();
		} else {
			c = db.query("groupbak", new String[] { "groupname" }, "groupid = ? ", new String[] { groupId }, null, null, null);
			if ((c != null)) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					groupsubject = c.getString(c.getColumnIndex("groupname"));
				}
				c.close();
			}
		}

		return groupsubject;
	}

	/**
	 * Upserts the name into groupbak keyed by groupid. deleteGroup never touches this table, so
	 * the name outlives the grouplist row.
	 */
	public void backupGroupName(String groupId, String groupSubject) {
		final SQLiteDatabase db = IMDatabaseHelper.getInstance(mContext).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("groupid", groupId);
		values.put("groupname", groupSubject);
		int updateRet = db.update("groupbak", values, "groupid IN (?)", new String[] { groupId });
		if (updateRet == 0) {
			db.insert("groupbak", null, values);
		}
	}

	/**
	 * Each stored id gets EngineConfiguration.USER_NS appended to rebuild the full roster address,
	 * and the name is kept as it is.
	 */
	public Collection<RosterPacket.Item> getContactsForRoster() {
		Collection<RosterPacket.Item> entries = getContacts();
		Collection<RosterPacket.Item> rosters = new ArrayList<>();
		if (entries != null && entries.size() > 0) {

			for (RosterPacket.Item item : entries) {
				String fullUser = item.getUser() + EngineConfiguration.USER_NS;
				rosters.add(new RosterPacket.Item(fullUser, item.getName()));
			}
		}
		return rosters;
	}

	/**
	 * An unknown user makes getContact return null, and item.getUser() then throws
	 * NullPointerException to the caller.
	 */
	public RosterPacket.Item getContactForRoster(String userId) {
		RosterPacket.Item item = getContact(IMUtils.getUUID(userId));
		String fullUser = item.getUser() + EngineConfiguration.USER_NS;
		return new RosterPacket.Item(fullUser, item.getName());
	}

	/**
	 * Normalizes the id and delegates to addContact, which normalizes it again before the upsert.
	 */
	public void addContactForRoster(final String fullId, final String name) {
		addContact(IMUtils.getUUID(fullId), name);
	}

	public void removeContactForRoster(final String fullId) {
		removeContact(IMUtils.getUUID(fullId));
	}

	/**
	 * Passes the normalized id on; addBuddyRequest keeps its own checks for "delete" and for
	 * existing two-way contacts.
	 */
	public void addBuddyRequestForRoster(final String fullId, final String isInvitation, final String isRead, final String text) {
		addBuddyRequest(IMUtils.getUUID(fullId), isInvitation, isRead, text);
	}

	public void removeBuddyRequestForRoster(String fullId, boolean isPositive) {
		removeBuddyRequest(IMUtils.getUUID(fullId), isPositive);
	}

	public void deleteContactForRoster(final String fullId) {
		deleteContact(IMUtils.getUUID(fullId));
	}
}
