/*
 * Handles the IM engine's local broadcasts registered by IMController and turns new-message
 * broadcasts into a system notification unless the chat screen is in front. Every broadcast first
 * posts an IM_ISREAD event through EventBusManager. For a new message it looks up the sender's
 * display name through IMController.getAllMembers and loads the message by id. It then builds a
 * tap intent that targets MainActivity unless IndexActivity is in front, posts a notification
 * under a fresh id from a persisted counter, and briefly wakes the screen.
 */
package com.bratezo.patient.business.imchat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.zalvomex.imsdk.entity.Message;
import com.zalvomex.imsdk.entity.TextMessage;
import com.bratezo.patient.R;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.yilingdoctor.base.settings.ISetting;
import com.bratezo.yilingdoctor.base.settings.SettingFactory;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.base.util.UriUtil;
import com.bratezo.yilingdoctor.index.IndexActivity;
import com.bratezo.yilingdoctor.mingyitang.entity.DiZiMingLuEntity;

public final class IMReceiver extends BroadcastReceiver {

	private final static String TAG = IMReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		// Posted for all four registered actions, before the action is checked, including contact,
		// buddy-request and group broadcasts.
		EventAction eventAction = new EventAction(EventType.IM_ISREAD);
		EventBusManager.getInstance().post(eventAction);
		String action = intent.getAction();
		DebugLog.d(TAG, "onReceive() action = " + action + ", packageName = " + context.getPackageName());

		if ("com.zalvomex.im.newmessage".equals(action)) {
			String groupId = intent.getStringExtra("msggroupid");
			DebugLog.d(TAG, "groupId = " + groupId);
			// A message counts as a group message exactly when the msggroupid extra is non-empty.
			boolean isGroupChat = !TextUtils.isEmpty(groupId);
			DebugLog.d(TAG, "isGroup = " + isGroupChat);
			String sender = intent.getStringExtra("msgsenderid");
			String contentType = intent.getStringExtra("msgtype");
			String msgId = intent.getStringExtra("msgid");
			DebugLog.d(TAG, "sender = " + sender);
			DebugLog.d(TAG, "contentType = " + contentType);
			DebugLog.d(TAG, "msgId = " + msgId);


			DiZiMingLuEntity.Data.ArrBean member = IMController.getInstance()
					.getAllMembers().get(sender);
			String tick = "来自" + (member != null ? member.getName() : sender) + "的消息";
			Message msg = IMController.getInstance().getMessageByMessageId(
					msgId);
			// A message id the engine cannot resolve ends handling before any notification.
			if(msg == null) {
				return;
			}
			String content = "";
			// A null or empty msgtype takes this branch, so the startsWith calls below never see
			// null. Such a message is cast to TextMessage.
			if (TextUtils.isEmpty(contentType) && msg != null) {
				content = ((TextMessage) msg).getMessageBody();
			} else if (contentType.startsWith("image")) {
				content = "[图片]";
			} else if (contentType.startsWith("video")) {
				content = "[视频]";
			} else if (contentType.startsWith("audio")) {
				content = "[语音]";
			} else if (contentType.startsWith("*/*")) {
				content = "[文件]";
			}

			boolean isIMChatActivityForeground = UIUtil
					.isActivityOnForeground(context, IMChatActivity.class);
			DebugLog.d(TAG, "isIMChatActivityForeground = "
					+ isIMChatActivityForeground);
			// No notification while IMChatActivity is in front.
			if (isIMChatActivityForeground) {
				return;
			}

			try {
				boolean isIndexActivityForeground = UIUtil
						.isActivityOnForeground(context, IndexActivity.class);
				DebugLog.d(TAG, "isIMChatActivityForeground = "
						+ isIndexActivityForeground);

				Intent mIntent;
				// When IndexActivity is in front, the tap target is an Intent with no component.
				// Otherwise it is a launcher-style intent to MainActivity that carries isFromIm
				// and the combined NEW_TASK, SINGLE_TOP and CLEAR_TOP flags.
				if (isIndexActivityForeground) {
					mIntent = new Intent();
				} else {
					mIntent = new Intent(context, MainActivity.class);
					mIntent.setAction("android.intent.action.MAIN");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mIntent.addCategory("android.intent.category.LAUNCHER");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP); // 过滤相同Activity
					mIntent.putExtra("isFromIm",true);
				}

				ISetting setting = SettingFactory.getInstance(context);
				// The counter is stored before use. The first message gets 1 (default 0 plus 1)
				// and the next gets 2, so new notifications never reuse and replace a previous
				// one.
				int notificationId = setting.getInt("notificationId", 0) + 1;
				setting.setSetting("notificationId", notificationId);
				DebugLog.d(TAG, "send notificationId = " + notificationId);

				// 创建一个PendingIntent, 在点击通知的时候跳转到该Intent
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, notificationId, mIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				// The PendingIntent above uses the notification id as its request code, so
				// each notification keeps its own working tap
				// action.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context);
				builder.setAutoCancel(true)
						.setContentIntent(contentIntent)
						.setLights(0xFFFF00FF, 500, 500)
						.setColor(Color.parseColor("#4B8A08"))
						.setContentTitle("明医明药")
						.setContentText("您有一条新消息")
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setSmallIcon(R.drawable.ic_launcher)
						.setTicker(tick);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Together with high priority, the full-screen intent shows the notification more
				// prominently than a normal status-bar entry.
				builder.setFullScreenIntent(contentIntent, true);

				builder.setSound(UriUtil.fromRes(context, R.raw.no));

				// The vibrate setting defaults to true. The pattern waits 0 ms and then vibrates
				// for 1000 ms.
				if (SettingFactory.getInstance(context).getBoolean(
						"vibrate", true)) {
					builder.setVibrate(new long[] { 0, 1000 });// 设定震动(先暂停，再震动)
				}

				if (SettingFactory.getInstance(context).getBoolean(
						"ringtone", true)) {
					builder.setSound(UriUtil.fromRes(context, R.raw.no));
				}

				Notification notification = builder.build();
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
				notificationManager.notify(notificationId, notification);
				PowerManager pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. Releasing
				// it at once leaves the screen to time out normally.
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
				wl.acquire();
				wl.release();
			} catch (Exception e) {
				// Any failure while building or posting the notification is logged and the
				// broadcast is dropped.
				DebugLog.e(TAG, "", e);
			}
		}
	}

}
