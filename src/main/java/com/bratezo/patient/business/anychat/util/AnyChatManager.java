/*
 * Connects the app to a bound AnyChatService through Messenger messages, and turns incoming
 * AnyChat call requests into a call screen or a notification. On first use, login binds the
 * service through init and then calls itself again; it sends a message with what 100 carrying the
 * credentials and a random uuid. The service answers into handler through clientMessenger, which
 * matches the uuid to a stored callback. onVideoCallRequest resolves the caller's id, fetches the
 * doctor's name and photo over HTTP, and onVideo then opens the chat screen or posts a
 * notification. The singleton holds the shared state: the callback map, the init flag and the
 * server messenger.
 */
package com.bratezo.patient.business.anychat.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bratezo.patient.R;
import com.bratezo.patient.business.anychat.activity.AudioChatActivity;
import com.bratezo.patient.business.anychat.activity.VideoChatActivity;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.base.settings.ISetting;
import com.bratezo.yilingdoctor.base.settings.SettingFactory;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.base.util.UriUtil;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.HashMap;
import java.util.UUID;

public final class AnyChatManager {

	/**
	 * Listener for init and login results; for login, the handler removes it from the map before
	 * calling it, so a repeated reply with the same uuid is ignored.
	 */
	public interface Callback {
		void onSuccess();
		void onFail();
	}

    private static final String TAG = "AnyChatManager";

	/**
	 * Pending login callbacks keyed by the uuid sent with each request; an entry leaves the map
	 * only when a reply carrying its uuid arrives.
	 */
	private HashMap<String, Callback> callbackHashMap = new HashMap<String, Callback>();
	/**
	 * Set once the service connection comes up; login checks it to decide whether to bind first.
	 */
	private boolean isInited = false;
	/**
	 * Messenger over the service's binder; null until connected and null again after a disconnect.
	 */
	private Messenger serverMessenger;

	/**
	 * Created eagerly, so the handler field below is built when the class loads and uses the
	 * looper of the loading thread.
	 */
	private static AnyChatManager instance = new AnyChatManager();

	public static AnyChatManager getInstance() {
		return instance;
	}

	private AnyChatManager() {}

	/**
	 * Receives the service's replies; only what 100, the login result, is acted on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msgFromServer) {
			super.handleMessage(msgFromServer);
			DebugLog.d(TAG, "handleMessage() msgFromServer = " + msgFromServer);

			Bundle dataFromServer = msgFromServer.getData();
			DebugLog.d(TAG, "handleMessage() dataFromServer = " + dataFromServer);

			String uuid = dataFromServer.getString("uuid");
			// A missing statusCode defaults to 0 and therefore counts as success.
			int statusCode = dataFromServer.getInt("statusCode", 0);
			DebugLog.d(TAG, "handleMessage() uuid = " + uuid + ", statusCode = " + statusCode);

			switch (msgFromServer.what) {
				// login result
				case 100:
					// A reply with no uuid comes from a login made without a callback, so there is
					// nothing to notify.
					if (!TextUtils.isEmpty(uuid)) {
						AnyChatManager.Callback callback = callbackHashMap.remove(uuid);
						if (callback != null) {
							if (statusCode == 0) {
								callback.onSuccess();
							} else {
								callback.onFail();
							}
						}
					}
					break;
				default:

					break;
			}
		}

	};
	
	/**
	 * Set as replyTo on every outgoing message so the service can answer into handler.
	 */
	private Messenger clientMessenger = new Messenger(handler);

	/**
	 * Binds with the application context so the binding is not tied to an activity; finalCallback
	 * gets onSuccess when the connection comes up and onFail only when bindService returns false.
	 */
	private void init(Context context, Callback callback) {
		final Callback finalCallback = callback;
		final Context finalContext = context.getApplicationContext();
		ServiceConnection conn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				serverMessenger = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				serverMessenger = new Messenger(service);
				isInited = true;
				if (finalCallback != null) {
					finalCallback.onSuccess();
				}
			}
		};
		Intent intent = new Intent(finalContext, AnyChatService.class);
		if (finalContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			// Also starts the service, so it keeps running on its own apart from the binding.
			finalContext.startService(intent);
		} else {
			if (finalCallback != null) {
				finalCallback.onFail();
			}
		}
	}

    /**
     * When not yet bound, each call starts its own init and retries itself from
     * onServiceConnected; a bind failure goes straight to callback.onFail.
     */
    public void login(Context context, final String username, final String password, final Callback callback) {
		if (isInited) {
			final Bundle data = new Bundle();
			data.putString("username", username);
			data.putString("password", password);
			if (callback != null) {
				// The random uuid ties the reply to this request's callback.
				String uuid = UUID.randomUUID().toString();
				callbackHashMap.put(uuid, callback);
				data.putString("uuid", uuid);
			}
			Message msgToServer = Message.obtain(null, 100);
			msgToServer.setData(data);
			msgToServer.replyTo = clientMessenger;
			// A failed send is only logged; the callback stays in the map and is not called.
			try {
				serverMessenger.send(msgToServer);
			} catch (Exception e) {
				DebugLog.e(TAG, "login()", e);
			}
		} else {
			final Context finalContext = context;
			init(context, new Callback() {

				@Override
				public void onSuccess() {
					login(finalContext, username, password, callback);
				}

				@Override
				public void onFail() {
					if (callback != null) {
						callback.onFail();
					}
				}
			});
		}
	}

	/**
	 * Sends what 101 with no payload, and nothing at all when not connected; handler ignores any
	 * reply to it.
	 */
	public void logout() {
		Message msgToServer = Message.obtain(null, 101);
		msgToServer.replyTo = clientMessenger;
		try {
			if (serverMessenger != null) {
				serverMessenger.send(msgToServer);
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "logout()", e);
		}
	}

	public static final int WHICH_VIDEO = 0;
	public static final int WHICH_AUDIO = 1;

	/**
	 * Looks up the AnyChat user id for the account; a result that does not parse as an integer,
	 * null included, ends in a 3.5-second toast saying the nick name is not online.
	 */
	public static void startVideoChatActivity(Context context, String accountName, String nickName, String url, int direction) {
		String remoteUserId = AnyChatCoreSDK.getInstance(context).QueryInfoFromServer(1, accountName, 0);
		DebugLog.d(TAG, "remoteUserId = " + remoteUserId);
		try {
			startVideoChatActivity(context, accountName, nickName, url, Integer.valueOf(remoteUserId), direction);
		} catch (Exception e) {
			CustomToast.makeText(context, nickName + "未在线", 3500L).show(Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Returns 0 when the lookup result is not a number, for example null or empty.
	 */
	public static int getAnyChatUserIdByAccountName(Context context, String accountName) {
		String remoteUserId = AnyChatCoreSDK.getInstance(context).QueryInfoFromServer(1, accountName, 0);
		DebugLog.d(TAG, "remoteUserId = " + remoteUserId);
		try {
			return Integer.valueOf(remoteUserId);
		} catch (Exception e) {
			return 0;
		}
	}

	public static void startAudioChatActivity(Context context, String accountName, String nickName, String url, int direction) {
		String remoteUserId = AnyChatCoreSDK.getInstance(context).QueryInfoFromServer(1, accountName, 0);
		DebugLog.d(TAG, "remoteUserId = " + remoteUserId);
		try {
			startAudioChatActivity(context, accountName, nickName, url, Integer.valueOf(remoteUserId), direction);
		} catch (Exception e) {
			CustomToast.makeText(context, nickName + "未在线", 3500L).show(Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * NEW_TASK lets a non-activity context start the screen; SINGLE_TOP reuses an instance already
	 * on top.
	 */
	public static void startVideoChatActivity(Context context, String accountName, String nickName, String url, int id, int direction) {
		Intent intent = new Intent(context, VideoChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("accountName", accountName);
		intent.putExtra("nickName", nickName);
		intent.putExtra("avatarURL", url);
		intent.putExtra("id", id);
		intent.putExtra("type", direction);
		context.startActivity(intent);
	}

	public static void startAudioChatActivity(Context context, String accountName, String nickName, String url, int id, int direction) {
		Intent intent = new Intent(context, AudioChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("accountName", accountName);
		intent.putExtra("nickName", nickName);
		intent.putExtra("avatarURL", url);
		intent.putExtra("id", id);
		intent.putExtra("type", direction);
		context.startActivity(intent);

	}

	/**
	 * Wakes the screen by acquiring and at once releasing a wake lock with ACQUIRE_CAUSES_WAKEUP,
	 * then posts a heads-up notification; any exception is logged and swallowed.
	 */
	public static void showNotification(Context context, String content, Intent openIntent) {
		try {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock localWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
			localWakeLock.acquire();
			localWakeLock.release();
			ISetting setting = SettingFactory.getInstance(context);
			// The counter is persisted in settings, so ids keep rising across restarts: the first
			// call ever yields 1, the next 2, and each notification stays separate.
			int notificationId = setting.getInt("notificationId", 0) + 1;
			setting.setSetting("notificationId", notificationId);
			DebugLog.d(TAG, "send notificationId = " + notificationId);
			// The notification id is the request code, so each call's notification keeps its own
			// extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);
			// Magenta LED, 500 ms on and 500 ms off.
			builder.setLights(0xffff00ff, 500, 500);
			builder.setColor(Color.parseColor("#4B8A08"));
			builder.setContentTitle(content);
			builder.setContentText(content);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setTicker(content);
			// Vibrates with no delay for 1000 ms.
			builder.setVibrate(new long[] { 0, 1000});
			Intent fullScreenIntent = new Intent();
			fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with CANCEL_CURRENT, so each call replaces the previous full-screen
			// pending intent.
			PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, 0, fullScreenIntent,PendingIntent.FLAG_CANCEL_CURRENT);
			builder.setFullScreenIntent(fullScreenPendingIntent, true);
			builder.setSound(UriUtil.fromRes(context, R.raw.no));
			Notification notification = builder.build();
			NotificationManagerCompat manager = NotificationManagerCompat.from(context);
			manager.notify(notificationId, notification);
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
		}
	}

	/**
	 * Ids come from the counter in showNotification; failures are only logged.
	 */
	public static void cancelNotification(Context context, int notificationId) {
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(notificationId);
		} catch (Exception e) {
			DebugLog.e(TAG, "cancelNotification()", e);
		}
	}

	public static void cancelAllNotifications(Context context) {
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
		} catch (Exception e) {
			DebugLog.e(TAG, "cancelAllNotifications()", e);
		}
	}

    /**
     * Formats seconds as HH:MM:SS, dropping the hours below one hour: 3725 gives hour 1, min 2, ss
     * 5, so "01:02:05", while 125 gives "02:05".
     */
    public static String getTimeShowString(int secondTime) {
        int hour = secondTime / 3600;
        int min = (secondTime / 60) % 60;
        int ss = secondTime % 60;
        String time = (hour >= 10 ? "" : "0") + hour + ":"
                + (min >= 10 ? "" : "0") + min + ":" + (ss >= 10 ? "" : "0")
                + ss;
        if (hour == 0) {
            time = (min >= 10 ? "" : "0") + min + ":"
                    + (ss >= 10 ? "" : "0") + ss;
        }
        return time;
    }


	/**
	 * Fetches the doctor's details for the id; a parsed bean supplies name and photo URL, while a
	 * null bean or a failed request uses empty strings, so onVideo runs in every case.
	 */
	private static void getUserInfos(String id, final Context context, final int dwUserId, final int dwFlags, final int dwParam, final String szUserStr) {
		final String number = id;
		HttpWebService.getInstance().getDoctorDetail(number, new HttpCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String message) {
				DepartmentDoctorBean bean = JsonUtils.parseObject(message, DepartmentDoctorBean.class);
				if (bean != null)
					onVideo(context, dwUserId, dwFlags, dwParam, szUserStr, bean.getName(), bean.getPhotoUrl());
				else
					onVideo(context, dwUserId, dwFlags, dwParam, szUserStr, "", "");
			}

			@Override
			public void onFailure(String error) {
				onVideo(context, dwUserId, dwFlags, dwParam, szUserStr, "", "");
			}
		});
	}

	/**
	 * Clears the cached caller name and image first, so values from an earlier call do not linger.
	 * The first non-empty of user state string 6 and the user name gives the doctor id, taken as
	 * the part before the first '@' (for "1234@x" that is "1234"); when all are empty, onVideo
	 * runs with blank name and photo.
	 */
	public static void onVideoCallRequest(final Context context, final int dwUserId, final int dwFlags, final int dwParam, final String szUserStr) {
		API.getInstance().getSetting().setSetting("yonghuimg", "");
		API.getInstance().getSetting().setSetting("yonghuname", "");
		String userStr = AnyChatCoreSDK.getInstance(context).QueryUserStateString(dwUserId, 6);

		String str2 = AnyChatCoreSDK.getInstance(context).GetUserName(dwUserId);
		String str3 = AnyChatCoreSDK.getInstance(context).QueryUserStateString(dwUserId, 6);

		if(!TextUtils.isEmpty(userStr)) {
			String[] str = userStr.split("\\@");
			getUserInfos(str[0], context, dwUserId, dwFlags, dwParam, szUserStr);
		} else if(!TextUtils.isEmpty(str2)) {
			String[] str = str2.split("\\@");
			getUserInfos(str[0], context, dwUserId, dwFlags, dwParam, szUserStr);
		} else if(!TextUtils.isEmpty(str3)) {
			String[] str = str3.split("\\@");
			getUserInfos(str[0], context, dwUserId, dwFlags, dwParam, szUserStr);
		} else
			onVideo(context, dwUserId, dwFlags, dwParam, szUserStr, "", "");
	}

	/**
	 * dwParam 1 means audio and 0 video, and any other value does nothing; in the foreground the
	 * screen opens directly with type 1, otherwise a notification carries an equivalent intent.
	 */
	private static void onVideo(final Context context, final int dwUserId, final int dwFlags, final int dwParam, final String szUserStr, final String nickName, final String url) {
		boolean isAppOnForeground = UIUtil.isAppOnForeground(context);
		DebugLog.d(TAG, "isAppOnForeground = " + isAppOnForeground);
		// Stores the caller's photo URL and name in settings under the keys cleared in
		// onVideoCallRequest.
		API.getInstance().getSetting().setSetting("yonghuimg", url);
		API.getInstance().getSetting().setSetting("yonghuname", nickName);
		// The caller's account, to which the call screen sends its IM notes.
		String accountName = AnyChatCoreSDK.getInstance(context).GetUserName(dwUserId);
		if (dwParam == 1) {
			if (isAppOnForeground) {
				startAudioChatActivity(context, accountName, nickName, url, dwUserId, 1);
			} else {
				Intent intent = new Intent(context, AudioChatActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// CLEAR_TOP removes activities above an existing instance when the notification is
				// tapped.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("accountName", accountName);
				intent.putExtra("nickName", nickName);
				intent.putExtra("avatarURL", url);
				intent.putExtra("id", dwUserId);
				intent.putExtra("type", WHICH_AUDIO);
				showNotification(context, nickName + context.getString(R.string.sessioning_reqite), intent);
			}
		} else if (dwParam == 0) {
			if (isAppOnForeground) {
				startVideoChatActivity(context, accountName, nickName, url, dwUserId, 1);
			} else {
				Intent intent = new Intent(context, VideoChatActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("accountName", accountName);
				intent.putExtra("nickName", nickName);
				intent.putExtra("avatarURL", url);
				intent.putExtra("id", dwUserId);
				intent.putExtra("type", WHICH_AUDIO);
				showNotification(context, nickName + context.getString(R.string.sessioning_reqite), intent);
			}
		}
	}
}
