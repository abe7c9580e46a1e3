/*
 * Implements the message API over two back ends: listing, counting, deleting and marking go
 * straight to the local message database through IMDatabaseUtils, while each send call validates
 * the recipient and body and then hands off to the bound XMPP engine. attach must run first,
 * because most methods use the context and engine it stores. File downloads look up the stored
 * message content, resolve a local path through StorageManager and fetch the file over HTTP. They
 * report progress through the static notify methods, which fan out to every callback in the
 * service's shared callback list.
 */
package com.zalvomex.im;

import android.content.Context;

import com.zalvomex.im.aidl.IMessageCallback;
import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.im.asynchttp.AsyncHttpResponseHandler;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.im.httputils.HttpFileManager;
import com.zalvomex.im.httputils.StorageManager;
import com.zalvomex.imsdk.IMessageMgr;
import com.zalvomex.imsdk.entity.CustomerMessage;
import com.zalvomex.imsdk.entity.FileMessage;
import com.zalvomex.imsdk.entity.Message;
import com.zalvomex.imsdk.entity.TextMessage;
import com.zalvomex.imsdk.exception.UCFIMException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.Header;

/**
 * Message Manager. This class visits local Database directly and downloads message files via HTTP. Sending goes
 * through the XMPP engine.
 */
public class MessageMgrImpl implements IMessageMgr {

	private static final String TAG = MessageMgrImpl.class.getSimpleName();
	private Context mContext;
	private IXMPPEngine mStub;
	/**
	 * Ids of messages with a download in flight, shared by all instances because it is static. An
	 * id is added before the HTTP request and removed when the content check fails, when the file
	 * already exists, and in the success and failure callbacks, so a repeat call for the same id
	 * returns at once.
	 */
	private static HashSet<String> downloadingList = new HashSet<String>();

	@Override
	public void attach(Context cxt, IXMPPEngine binder) {
		this.mContext = cxt;
		this.mStub = binder;
	}

	/**
	 * Get the conversation list in database.
	 */
	@Override
	public ArrayList<Message> getConversationList() {
		// The unpaged overloads here and below delegate to the paged query with page 1 and size
		// -1.
		return IMDatabaseUtils.getConversationList(mContext, 1, -1);
	}

	@Override
	public ArrayList<Message> getConversationList(int page, int size) {
		return IMDatabaseUtils.getConversationList(mContext, page, size);
	}

	@Override
	public ArrayList<Message> getAllConversation() {
		return IMDatabaseUtils.getAllConversation(mContext, 1, -1);
	}

	@Override
	public ArrayList<Message> getAllConversation(int page, int size) {
		return IMDatabaseUtils.getAllConversation(mContext, page, size);
	}

	@Override
	public int getUnreadCount() {
		return IMDatabaseUtils.getUnreadMessageCount(mContext);
	}

	@Override
	public int getUnreadCountByID(String id) {
		return IMDatabaseUtils.getUnreadMessageCountByID(mContext, id);
	}

	@Override
	public ArrayList<Message> getConversationByContactId(String contactID) {
		return IMDatabaseUtils.getConversationByContactId(mContext, contactID, 1, -1);
	}

	@Override
	public ArrayList<Message> getConversationByContactId(String contactID, int page, int size) {
		return IMDatabaseUtils.getConversationByContactId(mContext, contactID, page, size);
	}

	@Override
	public ArrayList<Message> getConversationByGroupId(String groupId) {
		return IMDatabaseUtils.getConversationByGroupId(mContext, groupId, 1, -1);
	}

	@Override
	public ArrayList<Message> getConversationByGroupId(String groupId, int page, int size) {
		return IMDatabaseUtils.getConversationByGroupId(mContext, groupId, page, size);
	}

	@Override
	public void deleteMessage(String msg_id) {
		// Returns silently when msg_id fails the check that markMsgAsRead reports as exceeding 25
		// characters, or when no such message is stored, so deleting an unknown id does nothing.
		if (!IMUtils.assertParamater(msg_id, 25, false, null, "Message Id"))
			return;
		if (!IMDatabaseUtils.getInstance().isMessageExist(msg_id))
			return;
		IMDatabaseUtils.getInstance().deleteMessageByMessageId(msg_id);
	}

	@Override
	public void deleteChatConversation(String contact_id) {
		// Single-chat conversations are keyed by a UUID contact id and group ones by a group id
		// checked against 13; both delete through the same database call.
		if (!IMUtils.isValidUUID(contact_id))
			return;
		IMDatabaseUtils.getInstance().deleteMessageByConversation(contact_id);
	}

	@Override
	public void deleteGroupConversation(String group_id) {
		if (!IMUtils.assertParamater(group_id, 13, false, null, "Group Id"))
			return;
		IMDatabaseUtils.getInstance().deleteMessageByConversation(group_id);
	}

	@Override
	public ArrayList<Message> getAllUnreadedMessage() {
		return IMDatabaseUtils.getAllUnreadedMessage(mContext);
	}

	@Override
	public Message getMessageByMessageId(String id) {
		return IMDatabaseUtils.getMessageByMessageId(mContext, id);
	}

	@Override
	public void markMsgAsRead(String msg_id) throws UCFIMException {
		// Unlike deleteMessage, an id that fails the check raises ParameterLengthException, but an
		// id with no stored message still returns quietly.
		if (!IMUtils.assertParamater(msg_id, 25, false, null, "Message Id"))
			throw new UCFIMException.ParameterLengthException("Message ID should not exceed 25");
		if (!IMDatabaseUtils.getInstance().isMessageExist(msg_id))
			return;
		IMDatabaseUtils.getInstance().markMsgAsRead(msg_id);
	}

	@Override
	public void markMsgAsPlayed(String msg_id) throws UCFIMException {
		if (!IMUtils.assertParamater(msg_id, 25, false, null, "Message Id"))
			throw new UCFIMException.ParameterLengthException("Message ID should not exceed 25");
		if (!IMDatabaseUtils.getInstance().isMessageExist(msg_id))
			return;
		IMDatabaseUtils.getInstance().markMsgAsPlayed(msg_id);
	}

	@Override
	public String sendTextMessage(String id, boolean isGroup, String text) throws UCFIMException {
		// A single-chat recipient must be a valid UUID or WrongReceiptIDException is thrown; a
		// group id is checked against the 13 limit instead. Each send method repeats this pattern.
		if (!isGroup) {
			if (!IMUtils.isValidUUID(id))
				throw new UCFIMException.WrongReceiptIDException();
		} else if (!IMUtils.assertParamater(id, 13, false, null, "Group Id"))
			throw new UCFIMException.ParameterLengthException("Group ID should not exceed 13");

		if (!IMUtils.assertParamater(text, 5120, false, null, "Message "))
			throw new UCFIMException.ParameterLengthException("Message should not exceed 5120");

		// An empty type string marks plain text: the text goes as the body and the file path is
		// null. Any engine failure, including a null mStub before attach, becomes a null return,
		// so callers see null rather than an exception.
		try {
			return mStub.sendMessage(id, isGroup, "", text, null, null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String sendTextMessage(TextMessage msg) throws UCFIMException {
		return sendTextMessage(msg.getContactId(), msg.isGroupMsg(), msg.getMessageBody());
	}

	@Override
	public String sendPhotoMessage(String id, boolean isGroup, String filePath, String desc) throws UCFIMException {

		if (!isGroup) {
			if (!IMUtils.isValidUUID(id))
				throw new UCFIMException.WrongReceiptIDException();
		} else if (!IMUtils.assertParamater(id, 13, false, null, "Group Id"))
			throw new UCFIMException.ParameterLengthException("Group ID should not exceed 13");

		if (!IMUtils.assertParamater(desc, 5120, true, null, "Desc"))
			throw new UCFIMException.ParameterLengthException("Message should not exceed 5120");

		try {
			return mStub.sendMessage(id, isGroup, "image/*", "", filePath, null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String sendPhotoMessage(FileMessage msg) throws UCFIMException {
		return sendPhotoMessage(msg.getContactId(), msg.isGroupMsg(), msg.getFilePath(), msg.getMessageBody());
	}

	@Override
	public String sendFileMessage(String id, boolean isGroup, String filePath, String desc) throws UCFIMException {

		if (!isGroup) {
			if (!IMUtils.isValidUUID(id))
				throw new UCFIMException.WrongReceiptIDException();
		} else if (!IMUtils.assertParamater(id, 13, false, null, "Group Id"))
			throw new UCFIMException.ParameterLengthException("Group ID should not exceed 13");

		if (!IMUtils.assertParamater(desc, 5120, true, null, "Desc"))
			throw new UCFIMException.ParameterLengthException("Message should not exceed 5120");

		try {
			return mStub.sendMessage(id, isGroup, "*/*", "", filePath, null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String sendFileMessage(FileMessage msg) throws UCFIMException {
		return sendFileMessage(msg.getContactId(), msg.isGroupMsg(), msg.getFilePath(), msg.getMessageBody());
	}

	@Override
	public String sendVideoMessage(String id, boolean isGroup, String filePath, String desc) throws UCFIMException {

		if (!isGroup) {
			if (!IMUtils.isValidUUID(id))
				throw new UCFIMException.WrongReceiptIDException();
		} else if (!IMUtils.assertParamater(id, 13, false, null, "Group Id"))
			throw new UCFIMException.ParameterLengthException("Group ID should not exceed 13");

		if (!IMUtils.assertParamater(desc, 5120, true, null, "Desc"))
			throw new UCFIMException.ParameterLengthException("Message should not exceed 5120");

		try {
			return mStub.sendMessage(id, isGroup, "video/*", "", filePath, null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String sendVideoMessage(FileMessage msg) throws UCFIMException {
		return sendVideoMessage(msg.getContactId(), msg.isGroupMsg(), msg.getFilePath(), msg.getMessageBody());
	}

	@Override
	public String sendVoiceMessage(String id, boolean isGroup, String filePath, int duration, String desc)
			throws UCFIMException {

		if (!isGroup) {
			if (!IMUtils.isValidUUID(id))
				throw new UCFIMException.WrongReceiptIDException();
		} else if (!IMUtils.assertParamater(id, 13, false, null, "Group Id"))
			throw new UCFIMException.ParameterLengthException("Group ID should not exceed 13");

		if (!IMUtils.assertParamater(desc, 5120, true, null, "Desc"))
			throw new UCFIMException.ParameterLengthException("Message should not exceed 5120");

		try {
			// Unlike the other send methods, a failure here is logged before null is returned.
			return mStub.sendMessage(id, isGroup, "audio/*", "", filePath, null);
		} catch (Exception e) {
			DebugLog.e(TAG, "sendVoiceMessage()", e);
			return null;
		}
	}

	@Override
	public String sendVoiceMessage(FileMessage msg) throws UCFIMException {
		return sendVoiceMessage(msg.getContactId(), msg.isGroupMsg(), msg.getFilePath(), msg.getDuration(),
				msg.getMessageBody());
	}

	@Override
	public String sendCustomereMessage(String id, boolean isGroup, String customizedType, String content)
			throws UCFIMException {
		if (!isGroup) {
			if (!IMUtils.isValidUUID(id))
				throw new UCFIMException.WrongReceiptIDException();
		} else if (!IMUtils.assertParamater(id, 13, false, null, "Group Id"))
			return null;

		if (!IMUtils.assertParamater(content, 5120, true, null, "Desc"))
			throw new UCFIMException.ParameterLengthException("Message should not exceed 5120");
		try {
			return mStub.sendMessage(id, isGroup, "application/*", content, null, null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String sendCustomereMessage(CustomerMessage msg) throws UCFIMException {
		String ret = sendCustomereMessage(msg.getContactId(), msg.isGroupMsg(), msg.getMessageType(), msg.getContent());
		return ret;
	}

	@Override
	public void downloadMessage(FileMessage msg, boolean force) throws UCFIMException {
		downloadMessage(msg.getMessageId(), force);
	}

	@Override
	public void downloadMessage(String msg_id, final boolean force) throws UCFIMException {

		// Fails fast with NoConnectionException before touching the in-flight set, so a rejected
		// call leaves no id behind.
		if (!IMUtils.assertConnection(null))
			throw new UCFIMException.NoConnectionException();

		// The id is added before any lookup, so a repeated call for the same message returns
		// without starting a second request.
		if (downloadingList.contains(msg_id))
			return;
		downloadingList.add(msg_id);

		Message imMsg = getMessageByMessageId(msg_id);
		final String msgId = msg_id;
		final String messageContent = IMDatabaseUtils.getInstance().getMessageContent(msg_id);
		// The content is split on commas, and its first field names the file both locally and for
		// the download. For example, "a,b" gives strs[0] = "a", while "," splits to a zero-length
		// array and fails here. The id is removed before throwing so that a later call can retry.
		if (imMsg == null || messageContent == null || messageContent.split(",").length < 1) {
			downloadingList.remove(msgId);
			throw new UCFIMException.WrongFileMessageException();
		}

		StorageManager sm = StorageManager.getInstance();
		String[] strs = messageContent.split(",");
		// The local path depends on direction: the second argument is true for outgoing messages,
		// where isIncoming is false.
		final File file = sm.getFilesPath(strs[0], !imMsg.isIncoming());
		DebugLog.d(TAG, "message file path " + file.getAbsolutePath());

		// already downloaded and no re-download requested
		if (file.exists() && !force) {
			// Reports 100 straight away, so listeners see an existing file as complete.
			downloadingList.remove(msgId);
			notifyMessageSyncStatus(msgId, 100);
			return;
		}

		HttpFileManager.downloadFileRaw(mContext, strs[0], new AsyncHttpResponseHandler() {
			// Last percentage reported. It starts at -1 so that the first progress event, even at
			// 0, gets through.
			int percent = -1;

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

				DebugLog.d(TAG, "download success ");
				FileOutputStream fos = null;
				try {
					// The whole response body arrives in memory as binaryData and is written in
					// one call. FileOutputStream truncates, so a forced re-download replaces the
					// old file.
					fos = new FileOutputStream(file);
					fos.write(binaryData);
					fos.flush();
					// 100 is the completion status and -1 the failure status in each notifier call
					// in this class.
					notifyMessageSyncStatus(msgId, 100);

				} catch (Exception e) {
					DebugLog.d(TAG, "write file failed: " + e);
					notifyMessageSyncStatus(msgId, -1);
				} finally {
					// The finally block clears the in-flight id whether or not the write
					// succeeded, so a failed write can be retried.
					downloadingList.remove(msgId);
					try {
						if (fos != null)
							fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				DebugLog.d(TAG, "download message failed " + statusCode + "  " + error);
				notifyMessageSyncStatus(msgId, -1);
				downloadingList.remove(msgId);
			};

			@Override
			public void onProgress(int progress, int total) {
				// progress * 100L is computed as a long so large byte counts can't overflow int;
				// e.g. 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
				// Events whose percentage has not changed are dropped.
				int p = (int) ((progress * 100L) / total);
				if (p == percent)
					return;
				percent = p;
				DebugLog.d(TAG, "download message *********** " + percent);
				notifyMessageSyncStatus(msgId, percent);
				notifyMessageSyncStatus(msgId, percent);
			}
		});
	}

	@Override
	public void registerMessageListener(IMessageMgr.MessageListener listener) {
		try {
			// Registration goes through the engine binder; any failure, including a call before
			// attach, is only logged.
			mStub.registerMessageCallback(listener);
		} catch (Exception e) {
			DebugLog.e(TAG, "registerMessageListener()", e);
		}
	}

	@Override
	public void unregisterMessageListener(IMessageMgr.MessageListener listener) {
		try {
			mStub.unregisterMessageCallback(listener);
		} catch (Exception e) {
			DebugLog.e(TAG, "unregisterMessageCallback()", e);
		}
	}

	/**
	 * Static, so it can be called without an instance. Each callback in UCFIMService.msgCallbacks
	 * is invoked inside its own try, so one failing listener doesn't stop delivery to the rest;
	 * the two notifiers below follow the same pattern.
	 */
	public static void notifyMessageInsert(String msg_id, boolean trigger_number) {
		for (IMessageCallback cb : UCFIMService.msgCallbacks) {
			try {
				cb.onNewMessage(msg_id, trigger_number);
			} catch (Exception e) {
				DebugLog.e(TAG, "notifyMessageInsert()", e);
			}
		}
	}

	public static void notifyMessageDeliveryStatusChange(String msg_id, int status) {
		for (IMessageCallback cb : UCFIMService.msgCallbacks) {
			try {
				cb.onMessageStatusChange(msg_id, status);
			} catch (Exception e) {
				DebugLog.e(TAG, "notifyMessageDeliveryStatusChange()", e);
			}
		}
	}

	public static void notifyMessageSyncStatus(String msgId, int status) {
		for (IMessageCallback cb : UCFIMService.msgCallbacks) {
			try {
				cb.onMessageSyncProgress(msgId, status);
			} catch (Exception e) {
				DebugLog.e(TAG, "notifyMessageSyncStatus()", e);
			}
		}
	}

	@Override
	public int getConversationCountByContactId(String contact_id) {
		// The boolean selects group counting (true) or contact counting (false) in the shared
		// query.
		return IMDatabaseUtils.getConversationCountById(mContext, contact_id, false);
	}

	@Override
	public int getConversationCountByGroupId(String group_id) {
		return IMDatabaseUtils.getConversationCountById(mContext, group_id, true);
	}

	@Override
	public Message getLatestMessageByContactId(String contact_id) {
		// These two lookups use the database singleton instead of passing mContext.
		return IMDatabaseUtils.getInstance().getLatestMessageByContactId(contact_id);
	}

	@Override
	public Message getLatestMessageByGroupId(String group_id) {
		return IMDatabaseUtils.getInstance().getLatestMessageByGroupId(group_id);
	}

}
