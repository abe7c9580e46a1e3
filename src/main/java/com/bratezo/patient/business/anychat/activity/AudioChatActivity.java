/*
 * Runs one side of a one-to-one voice call over the AnyChat SDK and shows the remote user's
 * avatar, name, status and elapsed time. onCreate takes the remote user's details from the intent,
 * the saved state or stored settings. It then registers this activity for SDK events and builds
 * the screen, and for an outgoing call it sends the call request. After that the SDK callbacks
 * drive the call: a failed reply shows a toast and closes, a session start enters the room and
 * starts the duration timer, and an end event closes. The shared "isVideo" setting is true from
 * onCreate until finish, and while it is set a new incoming request gets a busy reply. The cancel
 * button's current text decides which chat message and call action onClick sends.
 */
package com.bratezo.patient.business.anychat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatUserInfoEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.bairuitech.util.ConfigEntity;
import com.bairuitech.util.ConfigService;
import com.bratezo.patient.R;
import com.bratezo.patient.business.anychat.util.AnyChatManager;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.TimeUtils;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.dialog.AlertDialogBuilder;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself for base, user-info and video-call events, and handles its own button clicks.
 * Two timers post messages to a main-thread handler.
 */
public final class AudioChatActivity extends Activity implements
		AnyChatBaseEvent, View.OnClickListener, View.OnTouchListener, AnyChatUserInfoEvent, AnyChatVideoCallEvent {

	private static final String TAG = AudioChatActivity.class.getSimpleName();

	/**
	 * With TYPE_REQUEST this side places the call: onCreate sends the request and initView hides
	 * the accept controls. Any other value, such as TYPE_APPLY, shows accept and reject for an
	 * incoming call.
	 */
	public static final int TYPE_REQUEST = 0;
	public static final int TYPE_APPLY = 1;
	/**
	 * These keys name both the intent extras read in onCreate and the entries written by
	 * onSaveInstanceState.
	 */
	public static final String KEY_TYPE = "type";
	public static final String KEY_REMOTE_USER_ACCOUNT_NAME = "accountName";
	public static final String KEY_REMOTE_USER_NICK_NAME = "nickName";
	public static final String KEY_REMOTE_USER_AVATAR_URL = "avatarURL";
	public static final String KEY_REMOTE_USER_ID = "id";

	/**
	 * Saves the caller details and type so that a recreated activity restores them in onCreate's
	 * else branch, without going back to the intent or the settings fallbacks.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_REMOTE_USER_ACCOUNT_NAME, remoteUserAccountName);
		outState.putString(KEY_REMOTE_USER_NICK_NAME, remoteUserNickName);
		outState.putString(KEY_REMOTE_USER_AVATAR_URL, remoteUserAvatarURL);
		outState.putInt(KEY_REMOTE_USER_ID, remoteUserId);
		outState.putInt(KEY_TYPE, type);
	}

	private AnyChatCoreSDK anyChatCoreSDK;
	private boolean bSelfVideoOpened = false; // 本地摄像头是否打开
	private int videoIndex = 0;
	private ConfigEntity configEntity;
	/**
	 * Counts up from 0 once per timer tick after the call starts; the duration label shows it, and
	 * onClick puts it in the hang-up chat message.
	 */
	private int remainSeconds = 0;
	private ImageView avatarIV;
	private TextView nickNameTV;
	private TextView statusTV;
	private TextView remainTimeTV;
	private View accpetLayout;
	private TextView acceptBtn;
	private TextView cancelBtn;
	private ImageView switchIV;
	private SurfaceView mySurfaceView;
	private Timer mTimerCheckAv;
	private Timer mTimerShowVideoTime;
	/**
	 * Shared by both timers, so it holds whichever task was scheduled last; each Timer keeps its
	 * own scheduled task, so overwriting this field does not cancel either one.
	 */
	private TimerTask mTimerTask;
	/**
	 * Created in onCreate on the main thread, so timer threads reach the views only through
	 * messages posted here.
	 */
	private Handler mHandler;

	public final static int MSG_CHECK_AV = 1;
	public final static int MSG_UPDATE_TIME = 2;

	private String remoteUserAccountName;
	private String remoteUserAvatarURL;
	private String remoteUserNickName;
	private int remoteUserId;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that an incoming request arriving while this screen exists
		// gets the busy reply in OnAnyChatVideoCallEvent.
		API.getInstance().getSetting().setSetting("isVideo", true);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			remoteUserAccountName = intent
					.getStringExtra(KEY_REMOTE_USER_ACCOUNT_NAME);
			remoteUserNickName = intent.getStringExtra(KEY_REMOTE_USER_NICK_NAME);
			remoteUserAvatarURL = intent
					.getStringExtra(KEY_REMOTE_USER_AVATAR_URL);
			remoteUserId = intent.getIntExtra(KEY_REMOTE_USER_ID, 0);
			// A missing type extra means an outgoing call, and a missing id gives remoteUserId 0.
			type = intent.getIntExtra(KEY_TYPE, TYPE_REQUEST);
			// Empty or missing name and avatar extras fall back to stored settings; account name
			// and nickname both read the same key.
			if(TextUtils.isEmpty(remoteUserAccountName)){
				remoteUserAccountName = API.getInstance().getSetting()
						.getString("yonghuname");
			}
			if(TextUtils.isEmpty(remoteUserNickName)){
				remoteUserNickName = API.getInstance().getSetting()
						.getString("yonghuname");
			}
			if(TextUtils.isEmpty(remoteUserAvatarURL)){
				remoteUserAvatarURL = API.getInstance().getSetting()
						.getString("yonghuimg");
			}
		} else {
			remoteUserAccountName = savedInstanceState
					.getString(KEY_REMOTE_USER_ACCOUNT_NAME);
			remoteUserNickName = savedInstanceState
					.getString(KEY_REMOTE_USER_NICK_NAME);
			remoteUserAvatarURL = savedInstanceState
					.getString(KEY_REMOTE_USER_AVATAR_URL);
			remoteUserId = savedInstanceState.getInt(KEY_REMOTE_USER_ID, 0);
			type = savedInstanceState.getInt(KEY_TYPE, TYPE_REQUEST);
		}
		// Listeners are registered before the request below is sent, so the reply events reach
		// this activity.
		anyChatCoreSDK = AnyChatCoreSDK.getInstance(this);
		anyChatCoreSDK.SetBaseEvent(this);
		anyChatCoreSDK.SetVideoCallEvent(this);
		anyChatCoreSDK.SetUserInfoEvent(this);
		anyChatCoreSDK.mSensorHelper.InitSensor(this);
		initView();
		// Must exist before initTimerCheckAv, because the timer tasks post to mHandler from their
		// own thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The post-increment shows the current value, then advances it: the first tick
				// shows 0 and leaves remainSeconds at 1.
				case MSG_UPDATE_TIME:
					remainTimeTV.setText(AnyChatManager
							.getTimeShowString(remainSeconds++));
					break;
				// MSG_CHECK_AV, posted every 100 ms, lands here and does nothing.
				default:
					break;
				}
			}
		};

		initTimerCheckAv();
		// Outgoing calls send event type 1, the same type that OnAnyChatVideoCallEvent treats as
		// an incoming request.
		if (type == TYPE_REQUEST) {
			anyChatCoreSDK.VideoCallControl(
					1,
					remoteUserId,
					0, 0,
					1, "");
		}
	}

	@Override
	protected void onPause() {
		// Stops speaking for the remote and local sides, the reverse of the calls made on room
		// entry and on user arrival, and leaves the room whenever the activity is paused.
		super.onPause();
		if (anyChatCoreSDK != null) {
			anyChatCoreSDK.UserSpeakControl(remoteUserId, 0);
			anyChatCoreSDK.UserSpeakControl(-1, 0);
			anyChatCoreSDK.LeaveRoom(-1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (anyChatCoreSDK != null) {
			// Pairs with InitSensor and removeEvent in onCreate, so the SDK no longer calls back
			// into a destroyed activity.
			anyChatCoreSDK.mSensorHelper.DestroySensor();
			anyChatCoreSDK.removeEvent(this);
		}
		if (mTimerCheckAv != null) {
			mTimerCheckAv.cancel();
		}
		if (mTimerShowVideoTime != null) {
			mTimerShowVideoTime.cancel();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing the flag lets later incoming requests go to AnyChatManager instead of getting a
		// busy reply. The timers are cancelled here and again in onDestroy, and a second
		// Timer.cancel has no further effect.
		API.getInstance().getSetting().setSetting("isVideo", false);
		if (mTimerCheckAv != null) {
			mTimerCheckAv.cancel();
		}
		if (mTimerShowVideoTime != null) {
			mTimerShowVideoTime.cancel();
		}
	}

	/**
	 * Reuses the existing Timer if there is one. The first tick comes after 100 ms and the rest
	 * every 1000 ms, so the label steps about once a second.
	 */
	private void initTimerShowTime() {
		if (mTimerShowVideoTime == null) {
			mTimerShowVideoTime = new Timer();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
			}
		};
		mTimerShowVideoTime.schedule(mTimerTask, 100, 1000);
	}

	/**
	 * Starts after 1 s and posts MSG_CHECK_AV every 100 ms until finish or onDestroy cancels the
	 * timer.
	 */
	private void initTimerCheckAv() {
		if (mTimerCheckAv == null) {
			mTimerCheckAv = new Timer();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_CHECK_AV);
			}
		};
		mTimerCheckAv.schedule(mTimerTask, 1000, 100);
	}

	/**
	 * Reads remoteUserNickName and remoteUserAvatarURL, so onCreate must set those fields before
	 * calling this.
	 */
	private void initView() {
		setContentView(R.layout.video_chat_activity);
		// 初始化当前自己摄像头的显示surfaceview
		mySurfaceView = (SurfaceView) findViewById(R.id.video_chat_activity_surface_local);
		mySurfaceView.setVisibility(View.GONE);
		avatarIV = (ImageView) findViewById(R.id.video_chat_activity_remote_icon);
		ImageLoadUtil.asyncLoadFromUrlAsCircle(avatarIV, remoteUserAvatarURL,
				R.drawable.user_icon_default);
		nickNameTV = (TextView) findViewById(R.id.video_chat_activity_remote_name);
		nickNameTV.setText(remoteUserNickName);
		statusTV = (TextView) findViewById(R.id.video_chat_activity_status);
		remainTimeTV = (TextView) findViewById(R.id.video_chat_activity_duration);
		switchIV = (ImageView) findViewById(R.id.video_chat_activity_switch);
		acceptBtn = (TextView) findViewById(R.id.video_chat_activity_btn_accept);
		accpetLayout = findViewById(R.id.video_chat_activity_layout_accept);
		cancelBtn = (TextView) findViewById(R.id.video_chat_activity_btn_cancel);
		// For an outgoing call only the cancel button is wired. For an incoming call, accept gets
		// a listener and the buttons and status are relabelled to accept and reject.
		if (type == TYPE_REQUEST) {
			accpetLayout.setVisibility(View.GONE);
		} else {
			accpetLayout.setVisibility(View.VISIBLE);
			acceptBtn.setOnClickListener(this);
			acceptBtn.setText("接听");
			cancelBtn.setText("拒绝");
			statusTV.setText("邀请您语音聊天");
		}
		cancelBtn.setOnClickListener(this);
		configEntity = ConfigService.LoadConfig(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		DebugLog.d(TAG, "OnAnyChatConnectMessage() bSuccess = " + bSuccess);
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		DebugLog.d(TAG, "OnAnyChatOnlineUserMessage() dwErrorCode = "
				+ dwErrorCode + ", dwUserId = " + dwUserId);

	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		DebugLog.d(TAG, "OnAnyChatOnlineUserMessage() dwErrorCode = "
				+ dwErrorCode + ", dwRoomId = " + dwRoomId);
		// Only a successful entry (code 0) opens local speaking; the remote side is opened by the
		// online-user and user-at-room callbacks.
		if (dwErrorCode == 0) {
			anyChatCoreSDK.UserSpeakControl(-1, 1);
			bSelfVideoOpened = false;
		}
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		DebugLog.d(TAG, "OnAnyChatOnlineUserMessage() dwUserNum = "
				+ dwUserNum + ", dwRoomId = " + dwRoomId);
		anyChatCoreSDK.UserSpeakControl(remoteUserId, 1);
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		DebugLog.d(TAG, "OnAnyChatUserAtRoomMessage() dwUserId = " + dwUserId
				+ ", bEnter = " + bEnter);
		anyChatCoreSDK.UserSpeakControl(remoteUserId, 1);
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		DebugLog.d(TAG, "OnAnyChatLinkCloseMessage() dwErrorCode = "
				+ dwErrorCode);
		anyChatCoreSDK.UserSpeakControl(-1, 0);
		anyChatCoreSDK.UserSpeakControl(remoteUserId, 0);
		// Both sides are muted on any link close, but only a non-zero code shows the server-link
		// toast and ends the screen.
		if (dwErrorCode != 0) {
			CustomToast
					.makeText(this, getString(R.string.str_serverlink_close),
							3500).show(Gravity.CENTER, 0, 0);
			finish();
		}
	}

	@Override
	public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
		DebugLog.d(TAG, "OnAnyChatUserInfoUpdate() dwUserId = " + dwUserId + ", dwType = " +dwType);
	}

	@Override
	public void OnAnyChatFriendStatus(int dwUserId, int dwStatus) {
		DebugLog.d(TAG, "OnAnyChatFriendStatus() dwUserId = " + dwUserId + ", dwStatus = " + dwStatus);
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String szUserStr) {
		DebugLog.d(TAG, "===============================");
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwEventType = " + dwEventType);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwUserId = " + dwUserId);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwErrorCode = " + dwErrorCode);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwFlags = " + dwFlags);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwParam = " + dwParam);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() userStr = " + szUserStr);
		DebugLog.d(TAG, "===============================");

		// Event 1 is a request, 2 a reply, 3 the session start and 4 the end; any other type is
		// ignored.
		switch (dwEventType) {
		case 1:
			// Because onCreate sets the flag, a request arriving before finish is normally
			// answered busy rather than passed to AnyChatManager.
			if (!API.getInstance().getSetting().getBoolean("isVideo", false)) {
				AnyChatManager.onVideoCallRequest(this, dwUserId, dwFlags, dwParam, szUserStr);
			} else {
				// 100103 is the code onVideoCallReply maps to str_returncode_bussiness. A second
				// caller is answered with it (a reply, event 2) while this screen is open.
				anyChatCoreSDK.VideoCallControl(
						2, dwUserId,
						100103, 0, 0,
						"");
			}
			break;
		case 2:
			onVideoCallReply(this, dwUserId, dwErrorCode, dwFlags, dwParam, szUserStr);
			break;
		case 3:
			// The room id comes from dwParam. The screen switches to in-call mode: no status, no
			// accept controls, and a hang-up label that onClick checks for. The duration timer
			// also starts here.
			anyChatCoreSDK.EnterRoom(dwParam, "");
			statusTV.setText("");
			accpetLayout.setVisibility(View.GONE);
			cancelBtn.setText("挂断");
			initTimerShowTime();
			break;
		case 4:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 视频通话请求响应处理
	 */
	private void onVideoCallReply(Context context, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String szUserStr){
		DebugLog.d(TAG, "===============================");
		DebugLog.d(TAG, "onVideoCallReply() dwUserId = " + dwUserId);
		DebugLog.d(TAG, "onVideoCallReply() dwErrorCode = " + dwErrorCode);
		DebugLog.d(TAG, "onVideoCallReply() dwFlags = " + dwFlags);
		DebugLog.d(TAG, "onVideoCallReply() dwParam = " + dwParam);
		DebugLog.d(TAG, "onVideoCallReply() szUserStr = " + szUserStr);
		DebugLog.d(TAG, "===============================");
		String errMsg = null;
		if(dwErrorCode != 0){
			switch (dwErrorCode) {
			case 100103:
				errMsg = context.getString(R.string.str_returncode_bussiness);
				break;
			case 100106:
				errMsg = context.getString(R.string.str_returncode_disconnect);
				break;
			case 100102:
				errMsg = context.getString(R.string.str_returncode_offline);
				break;
			case 100101:
				errMsg = context.getString(R.string.str_returncode_requestcancel);
				break;
			case 100104:
				errMsg = context.getString(R.string.str_returncode_requestrefuse);
				break;
			case 100105:
				errMsg = context.getString(R.string.str_returncode_timeout);
				break;
			// Codes outside the six known ones get a generic unknown-error message.
			default:
				errMsg = "未知错误";
				break;
			}
		}
		if (dwErrorCode != 0) {
			CustomToast.makeText(context, errMsg, 3500).show(Gravity.CENTER, 0, 0);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Accept sends event type 2 with code 0, and the screen stays open for the session-start
		// event.
		int id = v.getId();
		if (id == R.id.video_chat_activity_btn_accept) {
			anyChatCoreSDK.VideoCallControl(
					2,
					remoteUserId,
					0, 0, 0, "");
		} else if (id == R.id.video_chat_activity_btn_cancel) {
			// The label set by initView or by event 3 picks the branch. Each branch resolves the
			// account name and sends a chat note, then sends its call action.
			if (cancelBtn.getText().equals("拒绝")) {
				// If no account name was passed or stored, it is looked up from the SDK by
				// remoteUserId.
				if(TextUtils.isEmpty(remoteUserAccountName)){
					remoteUserAccountName = anyChatCoreSDK.GetUserName(remoteUserId);
				}
				// Keeps only the text before the first '@': "abc@host" becomes "abc", and a name
				// without '@' is unchanged.
				remoteUserAccountName = remoteUserAccountName.split("@")[0];
				IMController.getInstance().sendTextMessage(remoteUserAccountName,
						false, "☏ 拒绝语音");
				// 100104 is the code that onVideoCallReply maps to str_returncode_requestrefuse,
				// so rejecting sends a reply with that code.
				anyChatCoreSDK.VideoCallControl(
						2,
						remoteUserId, 100104,
						0, 0, "");
			} else if (cancelBtn.getText().equals("挂断")) {
				if(TextUtils.isEmpty(remoteUserAccountName)){
					remoteUserAccountName = anyChatCoreSDK.GetUserName(remoteUserId);
				}
				remoteUserAccountName = remoteUserAccountName.split("@")[0];
				IMController.getInstance().sendTextMessage(remoteUserAccountName,
						false, "☏ 语音时长 " + TimeUtils.secToTime(remainSeconds));
				// Hanging up sends event type 4 with param -1, the same call the back-key dialog
				// makes.
				anyChatCoreSDK.VideoCallControl(
						4,
						remoteUserId,
						0, 0, -1, "");
			} else if (cancelBtn.getText().equals("取消")) {
				if(TextUtils.isEmpty(remoteUserAccountName)){
					remoteUserAccountName = anyChatCoreSDK.GetUserName(remoteUserId);
				}
				remoteUserAccountName = remoteUserAccountName.split("@")[0];
				IMController.getInstance().sendTextMessage(remoteUserAccountName,
						false, "☏ 取消语音");
				anyChatCoreSDK.VideoCallControl(
						4,
						remoteUserId,
						0, 0, -1, "");
			}
			// Runs after any cancel-button branch, even when the label matched none of them.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog instead of closing. Returning true consumes the key, and
		// only the positive button ends the call and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialogBuilder(this)
					.setMessage("您确定要退出语音通话吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									anyChatCoreSDK.VideoCallControl(
											4,
											remoteUserId, 0, 0, -1, "");
									finish();
								}
							}).setNegativeButton("取消", null).create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
