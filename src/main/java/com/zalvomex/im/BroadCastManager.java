/*
 * Keeps one application-wide LocalBroadcastManager and turns chat, contact, group and delivery
 * events into local broadcast intents with string extras. Every send method builds its intent and
 * hands it to broad, which either broadcasts it at once or parks it in waitingNotification while
 * SharedPreferencesHelper reports an empty group version. fireAllholdingIntent later drains that
 * queue through broad again. init must run before any send, because broad reads both static fields
 * and drops intents while the manager is unset. All state is static and shared by every caller.
 */
package com.zalvomex.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zalvomex.im.database.IMDatabaseUtils;

import java.util.LinkedList;

public class BroadCastManager {

	private static final String TAG = BroadCastManager.class.getSimpleName();
	
	/**
	 * Set only by init; broad passes it to SharedPreferencesHelper for the group version check,
	 * and its application context backs the broadcast manager.
	 */
	private static Context mContext;
	private static LocalBroadcastManager mLocalBroadcastManager;
	public static void init (Context context) {
		mContext = context;
		mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(mContext.getApplicationContext());
	}

	/**
	 * Intents held back while no group version is stored yet
	 */
	private static LinkedList<Intent> waitingNotification = new LinkedList<Intent>();
	
	/**
	 * Removes intents from the front and passes each through broad again, so held intents go out
	 * in the order they arrived, provided a group version is now stored.
	 */
	public static void fireAllholdingIntent () {
		DebugLog.d(TAG, "fireAllholdingIntent()");
		while (waitingNotification.size() > 0)
			broad (waitingNotification.removeFirst());
	}
	
	/**
	 * Each constant carries a fixed int code from 0 to 7 that value() returns and valueOf(int)
	 * maps back.
	 */
	public enum Type {
		/**
		 * Buddy chat
		 */
		CHAT(0),
		/**
		 * Group chat
		 */
		GROUPCHAT(1),
		/**
		 * Add contact to buddy list request
		 */
		BUDDYINVIT(2),
		/**
		 * Remove contact from buddy request
		 */
		BUDDYREMOVE(3),
		/**
		 * Receiver is invited to join a group by a group member
		 */
		GROUPINVIT(4),
		/**
		 * Receiver is remove a group by a group member
		 */
		GROUPREMOVE(5),
		// File is shared by Buddy or Group Member
		FILESHARE(6),

		XMPPSTATUSCHANGE(7);
		private int value = 0;

		private Type(int value) {
			this.value = value;
		}

		/**
		 * This overload looks up by code rather than by name; any code outside 0 to 7 falls
		 * through the switch and yields null, so valueOf(8) returns null and callers must check
		 * for it.
		 */
		public static Type valueOf(int value) {
			switch (value) {
			case 0:
				return CHAT;
			case 1:
				return GROUPCHAT;
			case 2:
				return BUDDYINVIT;
			case 3:
				return BUDDYREMOVE;
			case 4:
				return GROUPINVIT;
			case 5:
				return GROUPREMOVE;
			case 6:
				return FILESHARE;
			case 7:
				return XMPPSTATUSCHANGE;
			}
			return null;
		}

		public int value() {
			return this.value;
		}
	}
	
	/**
	 * Three outcomes: with init never called the intent is silently dropped, with no group version
	 * it is queued, otherwise it is sent. Queued intents stay held until fireAllholdingIntent
	 * runs.
	 */
	private static void broad(Intent intent) {
		DebugLog.d(TAG, "broad()");
		if( mLocalBroadcastManager != null ) {
			if (TextUtils.isEmpty(SharedPreferencesHelper.getGroupVersion(mContext))){
				waitingNotification.addLast (intent);
			}
			else
				mLocalBroadcastManager.sendBroadcast(intent);
		}
	}
	
	public static void sendBuddyRequest(String buddyAddress,
			String requestMessage, String requestType) {

		DebugLog.d(TAG, "sendMessage() from = "
				+ buddyAddress + ", msg = " + requestMessage + ", action = " + requestType);

		// The sender address goes through IMUtils.getUUID before it is stored; receivers must read
		// the exact extra keys used here.
		Intent intent = new Intent ("com.zalvomex.im.buddyrequest");
		intent.putExtra("buddyrequestfrom", IMUtils.getUUID (buddyAddress));
		intent.putExtra("buddyrequestmsg", requestMessage);
		intent.putExtra("buddyreqestaction", requestType);
		broad(intent);
	}

	public static void sendContactsChange() {
		DebugLog.d(TAG, "sendContactsChange()");
		Intent intent = new Intent ("com.zalvomex.im.contactschange");
		broad(intent);
	}
	
	public static void sendMessage(String id, String from, String groupId,
			String contentType, String abbrev, String time) {
		DebugLog.d(TAG, "sendMessage() id = " + id + ", from = " + from
				+ ", contentType = " + contentType + ", groupId = " + groupId);

		// Unlike the group and buddy events, sender and group id are passed as given, without
		// IMUtils.getUUID.
		Intent intent = new Intent ("com.zalvomex.im.newmessage");
		intent.putExtra ("msgid", id);
		intent.putExtra ("msgsenderid", from);
		intent.putExtra ("msggroupid", groupId);
		intent.putExtra("msgtype", contentType);
		intent.putExtra("msgabbrev", abbrev);
		intent.putExtra("msgtime", time);
		broad(intent);
	}

	public static void sendMessageDeliveryStatus(String msgId, int status, String time) {
		DebugLog.d(TAG, "sendMessageDeliveryStatus() msgId = " + msgId
				+ ", deliveryStatus = " + status);
		// The status travels as an int extra, while message id and time stay strings.
		Intent intent = new Intent("com.zalvomex.im.delivery");
		intent.putExtra("msgid", msgId);
		intent.putExtra("delivery", status);
		intent.putExtra("msgtime", time);
		broad(intent);
	}
	
	public static void sendGroupInvite(String groupJID) {
		DebugLog.d(TAG, "sendGroupInvite() groupId = "
				+ groupJID);
		// Every group event shares this one action, and receivers tell them apart by the
		// groupevent code: 1 invite, 2 accept, 3 delete, 4 reject, 5 admin assign, 6 info, 7 kick
		// off, 8 user apply, 9 user quit.
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		intent.putExtra("groupevent", 1);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		// The name is looked up with the full group JID, while the groupid extra carries the
		// getUUID form.
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		broad(intent);
	}

	public static void  sendGroupAccept(String groupJID) {
		DebugLog.d(TAG, "sendGroupAccept() groupId = "
				+ groupJID);
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		// Extras are keyed, so putting the name before the id changes nothing for receivers.
		intent.putExtra("groupevent", 2);
		intent.putExtra("groupname", IMDatabaseUtils
				.getInstance().getGroupName(groupJID));
		intent.putExtra("groupid",
				IMUtils.getUUID(groupJID));
		broad(intent);
	}
	
	public static void  sendGroupDelete(String groupJID) {
		DebugLog.d(TAG, "sendGroupDelete() groupId = " + groupJID);
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		intent.putExtra("groupevent", 3);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		broad(intent);
	}
	
	public static void sendGroupReject(String groupJID) {
		DebugLog.d(TAG, "sendGroupReject() groupId = " + groupJID);
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		intent.putExtra("groupevent", 4);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		broad(intent);
	}

	public static void  sendGroupAdminAssign(String groupJID) {
		DebugLog.d(TAG, "sendGroupAdminAssign() groupId = "
				+ groupJID);
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		intent.putExtra("groupevent", 5);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		broad(intent);
	}
	
	public static void  sendGroupInfo(String groupJID) {
		DebugLog.d(TAG, "sendGroupInfo ()"
				+ groupJID);
		Intent intent = new Intent ("com.zalvomex.im.groupinfo");
		intent.putExtra("groupevent", 6);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		broad(intent);
	}

	public static void sendGroupKickOff(String groupJID) {
		DebugLog.d(TAG, "sendGroupKickOff() groupId = "
				+ groupJID);
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		intent.putExtra("groupevent", 7);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		broad(intent);
	}
	
	public static void sendGroupUserApply(String groupJID, String userJID) {
		DebugLog.d(TAG, "sendGroupUserApply() groupId = " + groupJID
				+ ", userId = " + userJID);
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		// Code 8 events carry a userid extra beside the group fields, converted the same way as
		// the group id.
		intent.putExtra("groupevent", 8);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		intent.putExtra("userid",IMUtils.getUUID(userJID));
		broad(intent);
	}
	public static void  sendGroupUserQuit(String groupJID, String userJID) {
		DebugLog.d(TAG, "sendGroupUserQuit() groupId = "
				+ groupJID + ", userId = " + userJID);
		Intent intent = new Intent("com.zalvomex.im.groupinfo");
		// Code 9 events also add userid, like code 8.
		intent.putExtra("groupevent", 9);
		intent.putExtra("groupid", IMUtils.getUUID(groupJID));
		intent.putExtra("groupname",
				IMDatabaseUtils.getInstance().getGroupName(groupJID));
		intent.putExtra("userid", IMUtils.getUUID(userJID));
		broad(intent);
	}
}
