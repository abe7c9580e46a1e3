/*
 * Wraps one IM engine instance in a lazily created singleton and gives the app login, logout,
 * group, contact and messaging calls, most of which forward straight to the engine's managers.
 * login() runs only when the network is available. If the engine is not yet initialised, it runs
 * init first and calls itself again from the init success callback. InitCallback sets isInited and
 * registers a connection-status listener. That listener registers IMReceiver for the engine's
 * broadcasts on the first status 0, sends the user back to LoginActivity when the connection is
 * replaced, and posts every status change to EventBus as a JSON string. getAllMembers builds a
 * lookup map from the current user and a per-user contacts JSON file; getMember,
 * getAllGroupMembers2 and IMReceiver use it to turn IM ids into display names.
 */
package com.bratezo.patient.business.imchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zalvomex.im.xmppstack.ConnectionConfiguration;
import com.zalvomex.imsdk.ConnectionCallback;
import com.zalvomex.imsdk.IMCallBack;
import com.zalvomex.imsdk.IMessageMgr;
import com.zalvomex.imsdk.UCFASyncTaskCallBack;
import com.zalvomex.imsdk.UCFIMEngine;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.CustomerMessage;
import com.zalvomex.imsdk.entity.Group;
import com.zalvomex.imsdk.entity.Message;
import com.zalvomex.imsdk.exception.UCFIMException;
import com.bratezo.patient.business.anychat.util.AnyChatManager;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.framwork.user.UserBean;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.yilingdoctor.account.request.AccountRequest;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.IOUtil;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.mingyitang.entity.DiZiMingLuEntity;
import com.bratezo.yilingdoctor.mingyitang.entity.DiZiMingLuEntity.Data.ArrBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Final, with a private constructor, so the only instance is the one created in InstanceHolder.
 */
public final class IMController {
	public static final String KEY_USER_NAME = "username";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_IS_LOGIN_ED = "isLogined";

	private static final String TAG = IMController.class.getSimpleName();
	/** Pause before a failed login is tried again. */
	private static final long RETRY_DELAY_MS = 5000;

	/**
	 * Set true only by InitCallback.onSuccess and false only by InitCallback.onFailed. login()
	 * reads it to choose between logging in and initialising first.
	 */
	private boolean isInited = false;
	/**
	 * Stays null until the first connection status 0. The null check there keeps reconnects from
	 * registering a second receiver.
	 */
	private IMReceiver receiver;

	/**
	 * Taken once from the engine's getInstance in the constructor and never reassigned afterwards.
	 */
	private UCFIMEngine imEngine;

	private IMController() {
		imEngine = UCFIMEngine.getInstance();
	}

	/**
	 * The JVM runs this holder's static initialiser once, on the first getInstance call, so the
	 * controller is created lazily and only once.
	 */
	private static class InstanceHolder {
		private static IMController instance = new IMController();
	}

	public static IMController getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Example: on the first call isInited is false, so init runs. Its onSuccess sets isInited to
	 * true through super and calls login() again, which now takes the engine-login branch. Nothing
	 * happens when the network is unavailable, and nothing reports that case to the caller.
	 */
	public void login(final Context context, final String userName,
			final String password) {
		DebugLog.d(TAG, "login() userName = " + userName);
		try {
			Environment environment = Environment.getInstance();
			if (environment.isNetworkAvailable()) {
				if (isInited) {
					String server = "";
					String secret = "";
					imEngine.login(server, secret, userName, password,
							new IMCallBack() {
								@Override
								public void onSuccess(String result) {
									DebugLog.d(TAG, "login onSuccess(), result = " + result);
									DebugLog.d(TAG, "login onSuccess(), imStatus = " + getIMConnectedStatus());
									// Subscribers receive the JSON text as a String, not the
									// JSONObject: op "loginSuccess", errorCode 0 and the engine's
									// result as reason.
									JSONObject event = new JSONObject();
									try {
										event.put("op", "loginSuccess");
										event.put("errorCode", 0);
										event.put("reason", result);
									} catch (Exception e) {
										DebugLog.e(TAG, "onSuccess()", e);
									}
									EventBus.getDefault().post(event.toString());
								}
								
								@Override
								public void onProgress(int progress) {
											
								}
									
								@Override
								public void onFailed(int errorCode, String reason) {
									// A failed login re-runs login() with the same arguments after
									// a pause. This repeats until the engine reports success or the
									// network check fails.
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										@Override
										public void run() {
											login(context, userName, password);
										}
									}, RETRY_DELAY_MS);
								}
							});
					
				} else {
					// The anonymous subclass adds the re-entry into login() after InitCallback's
					// own work, so login waits until init has finished.
					imEngine.init(context, new InitCallback(context) {
						@Override
						public void onSuccess(String result) {
							// The super call must come first: it is what sets isInited to true.
							// Without it, the re-entry below would start init again instead of
							// logging in.
							super.onSuccess(result);
							login(context, userName, password);
						}
					});
				}
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Keeps the Context given to login(). It uses it later to register the broadcast receiver and
	 * to start LoginActivity from the connection callback.
	 */
	private class InitCallback implements IMCallBack {
		private Context context;

		private InitCallback(Context context) {
			this.context = context;
		}

		@Override
		public void onSuccess(String result) {
			// UCFIM引擎初始化成功
			DebugLog.d(TAG, "initUCFIMEngine onSuccess() result = " + result);
			// The engine calls this for every connection status change for as long as it stays
			// registered, not just once after init.
			ConnectionCallback connectionCallback = new ConnectionCallback() {
				@Override
				public void onConnectionStatusChange(int errorCode,
						String reason) throws RemoteException {
					DebugLog.d(TAG, "onConnectionStatusChange(),"
							+ ("status = " + errorCode +", reason = " + reason ));
					// On status 0 the receiver is registered with LocalBroadcastManager for the
					// four engine actions, so only in-process broadcasts reach IMReceiver.
					if (errorCode == 0) {
						// 初始化消息广播监听器
						if (receiver == null) {
							receiver = new IMReceiver();
							IntentFilter filter = new IntentFilter();
							filter.addAction("com.zalvomex.im.newmessage");
							filter.addAction("com.zalvomex.im.contactschange");
							filter.addAction("com.zalvomex.im.buddyrequest");
							filter.addAction("com.zalvomex.im.groupinfo");
							LocalBroadcastManager manager = LocalBroadcastManager
									.getInstance(context);
							manager.registerReceiver(receiver, filter);
						}
					} else if (errorCode == 1) {
						if (!TextUtils.isEmpty(reason)
								&& reason.contains("Replaced by new connection")) {// 重复登录

							API.getInstance().getSetting();
							// The IM and AnyChatManager sessions are logged out before the account
							// logout, and the login screen is started afterwards.
							IMController.this.logout();
							AccountRequest.logOut();

							Intent loginIntent = new Intent(context, LoginActivity.class);
							loginIntent.putExtra("Replaced-by-new-connection", true);
							// NEW_TASK lets a non-Activity context start the screen, and
							// CLEAR_TASK, which needs NEW_TASK, empties the existing task, so the
							// user cannot go back into the logged-out app.
							loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							context.startActivity(loginIntent);
						}
					}
					// Posted for every status, including after the forced logout above, so
					// subscribers see the raw status and reason each time.
					JSONObject event = new JSONObject();
					try {
						event.put("op", "connectionStatusChange");
						event.put("status", errorCode);
						event.put("reason", reason);
					} catch (Exception e) {
						DebugLog.e(TAG, "onConnectionStatusChange()", e);
					}
					EventBus.getDefault().post(event.toString());
				}
			};
			imEngine.registerConnectionStatus(connectionCallback);
			// Set only after the status listener is registered, so by the time login() runs again
			// the listener is already in place.
			isInited = true;
		}

		@Override
		public void onFailed(int errorCode, String reason) {
			DebugLog.d(TAG, "initUCFIMEngine onFailed(), errorCode = " + errorCode+ ", reason = " + reason);
			// No retry is scheduled here, so the pending login is dropped until login() is called
			// again.
			isInited = false;
		}
		
		@Override
		public void onProgress(int progress) {
			
		}
	}

	/**
	 * Ends both the IM engine session and the AnyChatManager session. It leaves isInited and the
	 * registered receiver unchanged, so a later login() goes straight to the engine login.
	 */
	public void logout() {
		ConnectionConfiguration.setLoginInfo();
		DebugLog.d(TAG, "logout()");
		if (imEngine != null) {
			imEngine.logout();
		}
		
		/** 注销AnyChat */
		AnyChatManager anyChatManager = AnyChatManager.getInstance();
		anyChatManager.logout();

	}

	// ///////////////////群管理//////////////////

	/**
	 * 创建群聊
	 */
	public void createGroup(String groupName, UCFASyncTaskCallBack callback) {
		imEngine.getGroupChatMgr().createGroup(groupName, "", true, true, 200, callback);
	}

	/**
	 * 邀请成员加入群
	 * 
	 * @param groupId
	 *            群id
	 */
	public void inviteUserToGroup(String groupId, String[] contactId,
			String message, UCFASyncTaskCallBack callback) {
		imEngine.getGroupChatMgr().inviteUserToGroup(groupId, contactId,
				message, callback);
	}

	/**
	 * 移除群成员
	 * 
	 * @param groupId
	 *            群id
	 * @param destId
	 *            移除人的id
	 */
	public void removeMemberFromGroup(String groupId, String destId,
			UCFASyncTaskCallBack callback) {
		imEngine.getGroupChatMgr().removeMemberFromGroup(groupId, destId, "",
				callback);
	}

	/**
	 * 退出群
	 */
	public void quitFromGroup(String groupId, UCFASyncTaskCallBack callback) {
		imEngine.getGroupChatMgr().quitFromGroup(groupId, callback);
	}

	/**
	 * 删除群
	 * 
	 * @param groupId
	 *            群id
	 */
	public void deleteGroup(String groupId, UCFASyncTaskCallBack callback) {
		imEngine.getGroupChatMgr().deleteGroup(groupId, callback);
	}

	/**
	 * 更改群名称
	 * 
	 * @param groupId
	 *            群id
	 * @param newName
	 *            新的名称
	 */
	public void changeGroupName(String groupId, String newName,
			UCFASyncTaskCallBack callback) {
		imEngine.getGroupChatMgr().updateGroupName(groupId, newName, callback);
	}

	/**
	 * 获取群信息
	 * 
	 * @param groupId
	 *            群id
	 */
	public Group getGroupInfo(String groupId) {
		try {
			// Any exception from the engine is logged and turned into null; getGroupName relies on
			// this null to return null itself.
			return imEngine.getGroupChatMgr().getGroupInfo(groupId);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * 获取所有群成员列表
	 */
	public ArrayList<Contact> getAllGroupMembers(String groupId) {
		return imEngine.getGroupChatMgr().getAllGroupMembers(groupId);
	}

	/**
	 * 获取所有群成员列表
	 */
	public ArrayList<ArrBean> getAllGroupMembers2(String groupId) {
		// Keeps the engine's member order. Example: for contact id "d42" with no cached entry, a
		// new ArrBean whose name is "d42" is added, so every contact yields exactly one entry.
		ArrayList<ArrBean> members = new ArrayList<>();

		ArrayList<Contact> imContacts = getAllGroupMembers(groupId);
		DebugLog.d(TAG, "groupId = " + groupId);
		DebugLog.d(TAG, "imContacts = " + imContacts);
		// Built once per call, which reads and parses the contacts file each time.
		HashMap<String, ArrBean> cacheMembers = getAllMembers();
		for(Contact contact : imContacts) {
			String name = contact.getContactId();
			ArrBean member = cacheMembers.get(name);
			if(member == null) {
				member = new ArrBean();
				member.setName(name);
			}
			members.add(member);
		}

		DebugLog.d(TAG, "members = " + members);
		return members;
	}

	/**
	 * 群组是否为群主
	 */
	public boolean isGroupOwner(String groupId) {
		// Calls the engine directly, not getGroupInfo, so engine exceptions and a null group reach
		// the caller.
		Group info = imEngine.getGroupChatMgr().getGroupInfo(groupId);
		String ownerID = info.getOwnerId();

		String myId = imEngine.getUserID();

		return ownerID.equals(myId);
	}

	/**
	 * 获取群组名称
	 */
	public String getGroupName(String groupId) {
		
		Group info = getGroupInfo(groupId);
		if(info == null) {
			return null;
		}
		String groupName = info.getGroupName();
		return groupName;
	}

	/**
	 * 获取所有联系人
	 */
	public Set<String> getAllContactWithMe() {
		return imEngine.getContactMgr().getAllContactWithMe();
	}

	/**
	 * 获取所有联系人
	 */
	public ArrayList<Contact> getAllContacts() {
		return imEngine.getContactMgr().getAllContacts();
	}

	/**
	 * 获取所有群组
	 */
	public ArrayList<Group> getAllGroups() {
		return imEngine.getContactMgr().getAllGroups();
	}

	/**
	 * 是否存在
	 */
	public boolean exist(String contactId) {
		// Linear scan of the engine's contact set. A null or empty set gives false, and a null
		// contactId also gives false, because equals(null) is false.
		Set<String> names = getAllContactWithMe();
		if (names == null || names.isEmpty()) {
			return false;
		}

		for (String name : names) {
			if (name.equals(contactId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 注册消息广播监听器
	 * 
	 * 使用时必须调用unregister
	 */
	public void registerMessageListener(IMessageMgr.MessageListener listener) {
		imEngine.getMessageMgr().registerMessageListener(listener);
	}

	/**
	 * 移除消息广播监听器
	 */
	public void unRegisterMessageListener(IMessageMgr.MessageListener listener) {
		imEngine.getMessageMgr().unregisterMessageListener(listener);
	}

	/**
	 * 发送文本消息
	 */
	public String sendTextMessage(String destId, boolean isGroupChat,
			String content) {

		// Returns whatever string the engine's send returns; a UCFIMException is logged and turned
		// into null.
		try {
			return imEngine.getMessageMgr().sendTextMessage(destId,
					isGroupChat, content);
		} catch (UCFIMException e) {
			DebugLog.e(TAG, "sendTextMessage()", e);
		}
		return null;
	}

	/**
	 * 发送图片消息
	 */
	public String sendPhotoMessage(String destId, boolean isGroupChat,
			String filePath, String externData) {
		try {
			return imEngine.getMessageMgr().sendPhotoMessage(destId,
					isGroupChat, filePath, externData);
		} catch (UCFIMException e) {
			DebugLog.e(TAG, "sendPhotoMessage()", e);
		}
		return null;
	}

	/**
	 * 发送文件消息
	 */
	public String sendFileMessage(String destId, boolean isGroupChat,
			String filePath, String externData) {
		try {
			return imEngine.getMessageMgr().sendFileMessage(destId,
					isGroupChat, filePath, externData);
		} catch (UCFIMException e) {
			DebugLog.e(TAG, "sendFileMessage()", e);
		}
		return null;
	}

	/**
	 * 发送语音消息
	 */
	public String sendAudioMessage(String destId, boolean isGroupChat,
			String filePath, int voiceTime, String externData) {
		try {
			return imEngine.getMessageMgr().sendVoiceMessage(destId,
					isGroupChat, filePath, voiceTime, externData);
		} catch (UCFIMException e) {
			DebugLog.e(TAG, "sendVideoMessage()", e);
		}
		return null;
	}

	/**
	 * 发送视频消息
	 */
	public String sendVideoMessage(String destId, boolean isGroupChat,
			String filePath, String externData) {
		try {
			return imEngine.getMessageMgr().sendVideoMessage(destId,
					isGroupChat, filePath, externData);
		} catch (UCFIMException e) {
			DebugLog.e(TAG, "sendVideoMessage()", e);
		}
		return null;
	}

	/**
	 * 发送自定义消息
	 */
	public String sendCustomMessage(CustomerMessage msg) {
		try {
			// Unlike the other send methods, a failure here returns an empty string rather than
			// null, so callers must check for empty.
			return imEngine.getMessageMgr().sendCustomereMessage(msg);
		} catch (UCFIMException e) {
			DebugLog.e(TAG, "sendCustomMessage()", e);
		}
		return "";
	}

	/**
	 * 推送消息
	 * 
	 * @param notifType
	 *            模式
	 */
	public void notice(String title, String text, int notifType) {
		imEngine.notice(title, text, notifType);
	}

	/**
	 * 获取消息
	 */
	public Message getMessageByMessageId(String messageId) {
		return imEngine.getMessageMgr().getMessageByMessageId(messageId);
	}

	/**
	 * 获取所有相关的会话
	 */
	public ArrayList<Message> getAllConversation() {
		return imEngine.getMessageMgr().getAllConversation();
	}

	/**
	 * 获取相关对话
	 */
	public ArrayList<Message> getConversation(String destId,
			boolean isGroupChat) {
		// The same destId is treated as a group id or a contact id depending on isGroupChat.
		if (isGroupChat) {
			return imEngine.getMessageMgr().getConversationByGroupId(destId);
		} else {
			return imEngine.getMessageMgr()
					.getConversationByContactId(destId);
		}
	}

	/**
	 * 获取相关对话
	 */
	public ArrayList<Message> getConversation(String destId,
			boolean isGroupChat, int start, int end) {
		if (isGroupChat) {
			// start and end are passed through unchanged; their range rules belong to the engine.
			return imEngine.getMessageMgr().getConversationByGroupId(destId,
					start, end);
		} else {
			return imEngine.getMessageMgr().getConversationByContactId(destId,
					start, end);
		}
	}

	/**
	 * 指定用户接收到的最新消息
	 */
	public Message getLatestMessageByContactId(String contactId) {
		return imEngine.getMessageMgr().getLatestMessageByContactId(contactId);
	}

	/**
	 * 获取群相关的最新消息
	 */
	public Message getLatestMessageByGroupId(String groupId) {
		return imEngine.getMessageMgr().getLatestMessageByGroupId(groupId);
	}

	/**
	 * 获取IM服务连接状态
	 */
	public int getIMConnectedStatus() {
		return imEngine.getConnectionStatus();
	}

    /** IM服务是否连接成功 */
    public boolean isIMConnected() {
		// Uses status 0, the same value on which the connection callback registers the receiver.
		return imEngine.getConnectionStatus() == 0;
    }

    public boolean isIMConnecting() {
    	// These checks compare the engine status with fixed values: 3 for connecting and 1 for
    	// disconnected.
    	return imEngine.getConnectionStatus() == 3;
    }

    public boolean isIMDisconnected() {
    	return imEngine.getConnectionStatus() == 1;
    }

	/**
	 * 根据contentType获取相关信息
	 */
	public static String getMessageType(String contentType) {
		// Prefix match on the type string. Example: "image/jpeg" gives "[图片]", and "text/plain"
		// matches none and gives "". contentType must not be null.
		if (contentType.startsWith("image")) {
			return "[图片]";
		} else if (contentType.startsWith("video")) {
			return "[视频]";
		} else if (contentType.startsWith("audio")) {
			return "[语音]";
		} else if (contentType.startsWith("*/*")) {
			return "[文件]";
		}  else {
			return "";
		}
	}

	public static void openOne2OneVideoChatActivity(Activity context,String name, String iconUrl, String sign) {

		// Both one-to-one launchers hand the same name, icon and sign straight to AnyChatManager
		// and pass 0 as the last argument.
		AnyChatManager.startVideoChatActivity(context,name,iconUrl,sign,0);

	}

	public static void openOne2OneAudioChatActivity(Activity context,String name, String iconUrl, String sign) {

		AnyChatManager.startAudioChatActivity(context, name, iconUrl,sign,0);

	}

	public static void openOne2OneChatActivity(Activity context,String contactId){
	}

	public DiZiMingLuEntity.Data.ArrBean getMember(String doctorOuterId) {
		// Rebuilds the whole map, with a file read, on every call; returns null when the id is
		// absent.
		HashMap<String, DiZiMingLuEntity.Data.ArrBean> members = getAllMembers();

		return members.get(doctorOuterId);
	}

	public HashMap<String, ArrBean> getAllMembers() {
		// Keys are mixed: the current user is keyed by name and file entries by doctor id. A
		// doctor id equal to the user's name overwrites the user's own entry.
		HashMap<String, ArrBean> cacheMembers = new HashMap<>();

		UserBean user = UserManager.getInstance().getUserBean();
		ArrBean bean = new ArrBean();
		bean.setPhotoUrl(user.getPhoto());
		bean.setName(user.getName());
		cacheMembers.put(user.getName(), bean);
		
		// 读取本地缓存
		String contactFilePath = Environment.getInstance().getInternalDir()
				+ "/" + user.getName()+ "-contacts.json";
		File contactFile = new File(contactFilePath);
		// A missing file, an unparsable file, or a null or empty arr list leaves a map that holds
		// only the current user.
		if(contactFile.exists()) {
			String json = IOUtil.readTextFile(contactFile);
			DiZiMingLuEntity entity = MyRequestCallBack
					.parseJSON(json, DiZiMingLuEntity.class);
			if (entity != null) {
				DiZiMingLuEntity.Data data = entity.getData();
				if (data != null) {
					List<ArrBean> oldArr = data.getArr();
					if (oldArr != null && !oldArr.isEmpty()) {
						for (ArrBean b : oldArr) {
							cacheMembers.put(b.getDoctorId(), b);
						}
					}
				}
			}
		}

		return cacheMembers;
	}
	/**
	 * True only after engine init has succeeded; a successful IM connection is a separate
	 * question.
	 */
	public boolean isIMEngineReady() {
		return isInited;
	}
}
