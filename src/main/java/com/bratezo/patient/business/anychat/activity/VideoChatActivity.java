/*
 * Runs one side of a one-to-one AnyChat video call, either placing the call or answering one, then
 * showing local and remote video with a running timer. Call signalling comes in through
 * OnAnyChatVideoCallEvent; a start event enters the room, and the room callbacks then open cameras
 * and microphones. A 100 ms timer posts to the UI-thread handler, which keeps polling until each
 * side's video is ready and then binds that side's surface once. Ending the call through buttons,
 * the back key, SDK events or link loss leads to finish, which closes the media, leaves the room
 * and stops both timers.
 */
package com.bratezo.patient.business.anychat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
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
 * Registered as the SDK's base, user-info and video-call listener in onCreate, so SDK callbacks
 * arrive here; onDestroy removes the registration.
 */
public final class VideoChatActivity extends Activity implements AnyChatBaseEvent,View.OnClickListener,View.OnTouchListener,AnyChatUserInfoEvent,AnyChatVideoCallEvent{
	private static final String TAG = VideoChatActivity.class.getSimpleName();

	private SurfaceView mySurfaceView, remoteSurfaceView; // 画图控件
	private TextView nickNameTV;
	private TextView statusTV,remainTimeTV;
	private ImageView switchIV, avatarIV;		//头像
	public static final String KEY_REMOTE_USER_ACCOUNT_NAME = "accountName";
	public static final String KEY_REMOTE_USER_NICK_NAME = "nickName";
	public static final String KEY_REMOTE_USER_AVATAR_URL = "avatarURL";
	public static final String KEY_REMOTE_USER_ID = "id";
	public static final String KEY_TYPE = "type";		//视频类型：请求或应答
	private String remoteUserAccountName;
	private String remoteUserNickName;
	private String remoteUserAvatarURL;
	private int remoteUserId;
	
	private View accpetLayout;
	private TextView acceptBtn, cancelBtn;

	private AnyChatCoreSDK anyChatCoreSDK;
	/**
	 * These flags stay true once CheckVideoStatus has bound a surface; room events and camera
	 * switching reset them to false so the next poll binds again.
	 */
	private boolean bSelfVideoOpened = false;
	private boolean bOtherVideoOpened = false;
	/**
	 * Display slot returned by mVideoHelper.bindVideo when option 83 is 5; CheckVideoStatus and
	 * onRestart reuse it to attach the remote user.
	 */
	private int videoIndex = 0;

	public static final int TYPE_REQUEST = 0;
	public static final int TYPE_APPLY = TYPE_REQUEST+1;
	/**
	 * Chosen from the intent or the saved state; it decides whether onCreate places the call and
	 * whether initView shows the answer and reject controls.
	 */
	private int type;   //0表示我方申请连接，1表示对方申请连接

	public static final int MSG_CHECK_AV = 0X001;
	public static final int MSG_UPDATE_TIME= 0X002;
	/**
	 * Both timer setups assign this field, so it holds only the most recently scheduled task.
	 */
	private TimerTask mTimerTask;
	private Timer mTimerCheckAv,mTimerShowVideoTime;
	private Handler mHandler;
	/**
	 * Starts at 0 and goes up by one on each one-second tick after the call starts; the hang-up
	 * message reports it as the call length.
	 */
	private int remainSeconds = 0;

	private ConfigEntity configEntity;

	/**
	 * Saves the remote-user fields and the call direction under the same keys as the intent
	 * extras, so a recreated activity restores them in onCreate without falling back to the
	 * settings.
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The incoming-call branch of OnAnyChatVideoCallEvent reads this flag to answer new calls
		// as busy; finish clears it.
		API.getInstance().getSetting().setSetting("isVideo", true);
		
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			remoteUserAccountName = intent.getStringExtra(KEY_REMOTE_USER_ACCOUNT_NAME);
			remoteUserNickName = intent.getStringExtra(KEY_REMOTE_USER_NICK_NAME);
			remoteUserAvatarURL = intent.getStringExtra(KEY_REMOTE_USER_AVATAR_URL);
			remoteUserId = intent.getIntExtra(KEY_REMOTE_USER_ID, 0);
			type = intent.getIntExtra(KEY_TYPE, TYPE_REQUEST);
			
			//如果未传入名称或头像，则使用设置中保存的用户名称和头像
			if(TextUtils.isEmpty(remoteUserAccountName)) {
				// An empty or missing extra falls back to the stored user name, and for the avatar
				// to the stored image setting, so the name and avatar views always get a value
				// when one is saved.
				remoteUserAccountName = API.getInstance().getSetting().getString("yonghuname");
			}
			if(TextUtils.isEmpty(remoteUserNickName)) {
				remoteUserNickName = API.getInstance().getSetting().getString("yonghuname");
			}
			if(TextUtils.isEmpty(remoteUserAvatarURL)) {
				remoteUserAvatarURL = API.getInstance().getSetting().getString("yonghuimg");
			}
		} else {
			remoteUserAccountName = savedInstanceState.getString(KEY_REMOTE_USER_ACCOUNT_NAME);
			remoteUserNickName = savedInstanceState.getString(KEY_REMOTE_USER_NICK_NAME);
			remoteUserAvatarURL = savedInstanceState.getString(KEY_REMOTE_USER_AVATAR_URL);
			remoteUserId = savedInstanceState.getInt(KEY_REMOTE_USER_ID, 0);
			type = savedInstanceState.getInt(KEY_TYPE, TYPE_REQUEST);
		}
		
		// Listeners are registered and the camera helper gets its Context before initView, because
		// initView queries capture devices and binds surfaces through the same SDK instance.
		anyChatCoreSDK = AnyChatCoreSDK.getInstance(this);
		anyChatCoreSDK.SetBaseEvent(this);
		anyChatCoreSDK.SetVideoCallEvent(this);
		anyChatCoreSDK.SetUserInfoEvent(this);
		anyChatCoreSDK.mSensorHelper.InitSensor( this );
		// 自定义视频采集，必须在此处设置Context
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		// 初始化显示布局
		initView();
		// Created on the UI thread, so timer threads can post messages here and view updates and
		// surface binding run on the UI thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
				case MSG_CHECK_AV:
					CheckVideoStatus();
					break;
				case MSG_UPDATE_TIME:
					// The value is read before the increment, so the first tick shows 0, the next
					// shows 1, and so on.
					remainTimeTV.setText(AnyChatManager.getTimeShowString(remainSeconds++));
				default:
					break;
				}
			}
		};
		// Must follow the handler's creation, since the timer task posts to mHandler.
		initTimerCheckAv();

		//主动向对方发送请求
		if(type == TYPE_REQUEST) {
			// Only the calling side sends the request; the called side waits for its accept
			// button, which sends VideoCallControl(2, ...).
			anyChatCoreSDK.VideoCallControl(1, remoteUserId, 0, 0, 0, "");
		}
	}

	// 重启会话
	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新绑定视频显示控件
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			// Binds the remote surface to a new display slot when the activity comes back from
			// being stopped, but only with the Java display driver.
			videoIndex = anyChatCoreSDK.mVideoHelper.bindVideo(remoteSurfaceView.getHolder());
			anyChatCoreSDK.mVideoHelper.SetVideoUser(videoIndex, remoteUserId);
		}
	}

	/**
	 * Closes the remote and local camera and microphone, leaves the room, tears down the sensor
	 * and removes this activity as a listener; the timers are cancelled again in case finish did
	 * not run first.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (anyChatCoreSDK != null) {
			// 关闭本地视频采集并释放资源
			anyChatCoreSDK.UserSpeakControl(remoteUserId, 0);
			anyChatCoreSDK.UserCameraControl(remoteUserId, 0);
			anyChatCoreSDK.UserCameraControl(-1, 0);
			anyChatCoreSDK.UserSpeakControl(-1, 0);
			anyChatCoreSDK.LeaveRoom(-1);
			anyChatCoreSDK.mSensorHelper.DestroySensor();
			anyChatCoreSDK.removeEvent(this);
		}
		if(mTimerCheckAv != null) {
			mTimerCheckAv.cancel();
		}
		if(mTimerShowVideoTime != null) {
			mTimerShowVideoTime.cancel();
		}
	}
	/**
	 * Clears the busy flag and releases media and the room as soon as the user or an SDK event
	 * ends the call, before the system destroys the activity.
	 */
	@Override
	public void finish() {
		super.finish();
		API.getInstance().getSetting().setSetting("isVideo", false);
		if (anyChatCoreSDK != null) {
			// 关闭本地视频采集并释放资源
			anyChatCoreSDK.UserCameraControl(-1, 0);
			anyChatCoreSDK.UserSpeakControl(-1, 0);
			anyChatCoreSDK.UserSpeakControl(remoteUserId, 0);
			anyChatCoreSDK.UserCameraControl(remoteUserId, 0);
			anyChatCoreSDK.LeaveRoom(-1);
		}

		if(mTimerCheckAv != null) {
			mTimerCheckAv.cancel();
		}
		if(mTimerShowVideoTime != null) {
			mTimerShowVideoTime.cancel();
		}
	}

	/**
	 * Posts a time update after 100 ms and then every 1000 ms; the timer is created only once, but
	 * each call schedules one more task.
	 */
	private void initTimerShowTime() {
		if(mTimerShowVideoTime == null) {
			mTimerShowVideoTime = new Timer();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				//给Activity发送消息
				mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
			}
		};
		mTimerShowVideoTime.schedule(mTimerTask, 100, 1000);
	}

	/**
	 * Posts a video check after 1000 ms and then every 100 ms, until the timer is cancelled in
	 * finish or onDestroy.
	 */
	private void initTimerCheckAv() {
		if(mTimerCheckAv == null) {
			mTimerCheckAv = new Timer();
		}

		mTimerTask = new TimerTask(){

			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_CHECK_AV);
			}
		};
		mTimerCheckAv.schedule(mTimerTask, 1000, 100);
	}
	// 初始化布局
	private void initView() {
		setContentView(R.layout.video_chat_activity);
		mySurfaceView = (SurfaceView) findViewById(R.id.video_chat_activity_surface_local);
		// Draws the small local preview above the full-size remote surface.
		mySurfaceView.setZOrderOnTop(true);
		remoteSurfaceView = (SurfaceView) findViewById(R.id.video_chat_activity_surface_remote);
		// initView runs after remoteUserId is read, so the tag carries the real remote id.
		remoteSurfaceView.setTag(remoteUserId);

		// 判断屏幕方向，分别处理
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Sizes the local preview to match the current orientation; onConfigurationChanged
			// does the same when the orientation changes later.
			adjustLocalVideo(true);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			adjustLocalVideo(false);
		}

		//头像显示
		avatarIV = (ImageView) findViewById(R.id.video_chat_activity_remote_icon);
		ImageLoadUtil.asyncLoadFromUrlAsCircle(avatarIV, remoteUserAvatarURL, R.drawable.user_icon_default);
		//昵称显示
		nickNameTV = (TextView) findViewById(R.id.video_chat_activity_remote_name);
		nickNameTV.setText(remoteUserNickName);

		statusTV = (TextView) findViewById(R.id.video_chat_activity_status);
		remainTimeTV = (TextView) findViewById(R.id.video_chat_activity_duration);
		
		switchIV = (ImageView)findViewById(R.id.video_chat_activity_switch);
		switchIV.setOnClickListener(this);
		accpetLayout = findViewById(R.id.video_chat_activity_layout_accept);
		acceptBtn = (TextView)findViewById(R.id.video_chat_activity_btn_accept);
		cancelBtn = (TextView)findViewById(R.id.video_chat_activity_btn_cancel);
		// An outgoing call hides the answer controls and keeps only the cancel button, whose label
		// comes from the layout. An incoming call shows both buttons labelled answer and reject,
		// and onClick relies on these exact labels.
		if (type == TYPE_REQUEST) {
			accpetLayout.setVisibility(View.GONE);
		}
		else {
			accpetLayout.setVisibility(View.VISIBLE);
			acceptBtn.setOnClickListener(this);
			acceptBtn.setText("接听");
			cancelBtn.setText("拒绝");
			statusTV.setText("邀请您视频聊天");
		}
		cancelBtn.setOnClickListener(this);

		// 获取当前配置参数实例
		configEntity = ConfigService.LoadConfig(this);
		// 判断是否需要采集屏幕数据
		if (configEntity.mVideoOverlay != 0) {
			mySurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// 判断是否打开自定义视频采集
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			// With custom capture (option 95 equal to 3), the camera helper follows the local
			// surface's lifecycle through this callback.
			mySurfaceView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
			DebugLog.d(TAG,"VIDEOCAPTRUE---JAVA");
		}
		// 判断是否使用Java视频显示驱动
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			// 绑定视频显示控件
			videoIndex = anyChatCoreSDK.mVideoHelper.bindVideo(remoteSurfaceView.getHolder());
			anyChatCoreSDK.mVideoHelper.SetVideoUser(videoIndex, remoteUserId);
			DebugLog.d(TAG,"VIDEOSHOW---JAVA");
		}
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			// Custom capture with more than one camera shows the switch icon and selects camera
			// index 1. Otherwise the device names are listed, and if there is more than one, the
			// first name containing "Front" is selected.
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				// 默认打开前置摄像头
				switchIV.setVisibility(View.VISIBLE);
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
			}
		} else {
			// 枚举视频捕获设备
			String[] videoCaptures = anyChatCoreSDK.EnumVideoCapture();
			if (videoCaptures != null && videoCaptures.length > 1) {
				switchIV.setVisibility(View.VISIBLE);
				// 默认打开前置摄像头
				for (String name : videoCaptures) {
					if (name.indexOf("Front") >= 0) {
						anyChatCoreSDK.SelectVideoCapture(name);
						break;
					}
				}
			}
		}
	}

	// 根据横竖屏调整本地视频窗口的宽高比例
	@SuppressWarnings("deprecation")
	public void adjustLocalVideo(boolean mode) {
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		// 定义显示视频的高度
		float videoHeight = 0;
		// 定义显示视频的宽度
		float videoWidth = dMetrics.widthPixels / 3f;

		// The width is always one third of the screen width. For example, on a 1080-pixel-wide
		// screen the width is 360. In landscape with option 38 at 0 the height is 360*3/4+5 = 275.
		// In portrait with option 39 at 0 it is 360*4/3+5 = 485.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mySurfaceView.getLayoutParams();
		if(mode){
			// In landscape the height is option 39 times the width divided by option 38, plus 5.
			// The check for 0 avoids dividing by zero. For example, with options 320 and 240 and a
			// width of 360, the height is 240*360/320+5 = 275.
			if (AnyChatCoreSDK.GetSDKOptionInt(38) != 0)
				videoHeight = AnyChatCoreSDK.GetSDKOptionInt(39)
						* videoWidth / AnyChatCoreSDK.GetSDKOptionInt(38) + 5;
			else
				videoHeight = videoWidth * 3 / 4f + 5;
		}
		else{
			// Portrait inverts the ratio and uses option 39 as the divisor, so here it is option
			// 39 that must not be 0.
			if (AnyChatCoreSDK.GetSDKOptionInt(39) != 0)
				videoHeight = AnyChatCoreSDK.GetSDKOptionInt(38)
						* videoWidth / AnyChatCoreSDK.GetSDKOptionInt(39) + 5;
			else
				videoHeight = videoWidth * 4 / 3f + 5;
		}

		params.width = (int) videoWidth;
		params.height = (int) videoHeight;
		// 重新设置布局参数
		mySurfaceView.setLayoutParams(params);
	}

	/**
	 * Both orientations resize the local preview and then realign the camera helper's display
	 * orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 根据屏幕方向调整仅显示本地视频时的窗口大小
			adjustLocalVideo(true);
			AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		} else {
			// 根据屏幕方向调整仅显示本地视频时的窗口大小
			adjustLocalVideo(false);
			AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		}

	}

	// 视频监测定时器处理函数
	private void CheckVideoStatus(){
		// 检测对方视频状态是否改变
		if(!bOtherVideoOpened){
			// 判断对方是否已经打开视频
			int state = anyChatCoreSDK.GetCameraState(remoteUserId);
			// Runs every 100 ms on the UI thread. A side counts as ready only when its camera
			// state is 2 and its video width is not 0. Until then the check repeats, and after
			// binding, the flag stops further work.
			int width = anyChatCoreSDK.GetUserVideoWidth(remoteUserId);
			if((state == 2) && (width!=0)){
				// 对方已经打开视频采集,此时必须先获取到视频控件的holder
				SurfaceHolder holder = remoteSurfaceView.getHolder();
				// Without the Java display driver, the surface is set to RGB_565 and to the exact
				// resolution the SDK reports for the remote user, before its Surface is handed
				// over.
				if(AnyChatCoreSDK.GetSDKOptionInt(83)!=5){
					// 如果使用Java视频显示驱动，则不需要进行如下处理
					holder.setFormat(PixelFormat.RGB_565);
					holder.setFixedSize(anyChatCoreSDK.GetUserVideoWidth(remoteUserId), anyChatCoreSDK.GetUserVideoHeight(remoteUserId));
				}
				// 从holder中提取出Surface传给SDK用来显示视频
				Surface surface = holder.getSurface();
				// The Java driver only needs the user attached to the slot bound earlier;
				// otherwise the remote Surface itself goes to SetVideoPos.
				if(AnyChatCoreSDK.GetSDKOptionInt(83)==5){
					// 使用Java视频显示
					anyChatCoreSDK.mVideoHelper.SetVideoUser(videoIndex, remoteUserId);
				}else{
					// 使用SDK提供的显示
					anyChatCoreSDK.SetVideoPos(remoteUserId, surface, 0, 0, 0, 0);
				}
				bOtherVideoOpened = true;
				DebugLog.d(TAG,"remoteVideoOpened");
			}
		}

		// 检测本地视频状态是否改变
		if(!bSelfVideoOpened){
			// 本地视频是否打开
			int state = anyChatCoreSDK.GetCameraState(-1);
			int width = anyChatCoreSDK.GetUserVideoWidth(-1);
			// The local side always passes its Surface to SetVideoPos with id -1, whatever display
			// driver is in use.
			if((state == 2) && (width!=0)){
				// 本地已经打开视频采集,此时必须先获取到视频控件的holder
				SurfaceHolder holder = mySurfaceView.getHolder();
				if(AnyChatCoreSDK.GetSDKOptionInt(83)!=5){
					// 如果使用Java视频显示驱动，则不需要进行如下处理
					// 为了避免一些设备上出现预览窗口质量问题(比如锯齿等问题)，一些需要根据SDK返回的分辨率进行处理
					holder.setFormat(PixelFormat.RGB_565);
					holder.setFixedSize(anyChatCoreSDK.GetUserVideoWidth(-1), anyChatCoreSDK.GetUserVideoHeight(-1));
				}
				// 从holder中提取出Surface传给SDK用来显示视频
				Surface surface = holder.getSurface();
				// 传递视频显示控件
				anyChatCoreSDK.SetVideoPos(-1, surface, 0, 0, 0, 0);
				bSelfVideoOpened = true;
				DebugLog.d(TAG, "localVideoOpened");
			}
		}
	}

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		DebugLog.d(TAG, "OnAnyChatConnectMessage() bSuccess = " + bSuccess);
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		DebugLog.d(TAG, "OnAnyChatOnlineUserMessage() dwErrorCode = " + dwErrorCode + ", dwUserId = " + dwUserId);
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		DebugLog.d(TAG, "OnAnyChatOnlineUserMessage() dwErrorCode = " + dwErrorCode + ", dwRoomId = " + dwRoomId);

		// Only a successful room entry opens the local camera and microphone. The flag is reset so
		// the poll binds the local surface once video is flowing.
		if (dwErrorCode == 0) {
			// 进入房间后，打开本地视频和音频
			anyChatCoreSDK.UserCameraControl(-1, 1);
			anyChatCoreSDK.UserSpeakControl(-1, 1);
			bSelfVideoOpened = false;
		}
	}

	/**
	 * This callback and the user-at-room callback ignore their arguments and always open
	 * remoteUserId's camera and microphone, resetting the remote flag so the poll rebinds.
	 */
	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		DebugLog.d(TAG, "OnAnyChatOnlineUserMessage() dwUserNum = " + dwUserNum + ", dwRoomId = " + dwRoomId);
		// 打开对方的视频和音频
		anyChatCoreSDK.UserCameraControl(remoteUserId, 1);
		anyChatCoreSDK.UserSpeakControl(remoteUserId, 1);
		bOtherVideoOpened = false;
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		DebugLog.d(TAG, "OnAnyChatUserAtRoomMessage() dwUserId = " + dwUserId + ", bEnter = " + bEnter);
		// 打开对方的视频和音频
		anyChatCoreSDK.UserCameraControl(remoteUserId, 1);
		anyChatCoreSDK.UserSpeakControl(remoteUserId, 1);
		bOtherVideoOpened = false;
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		DebugLog.d(TAG, "OnAnyChatLinkCloseMessage() dwErrorCode = " + dwErrorCode);


		// The local and remote media are closed on every link close. Only a nonzero error code
		// also shows the server-link message and ends the activity.
		anyChatCoreSDK.UserCameraControl(-1, 0);
		anyChatCoreSDK.UserSpeakControl(-1, 0);
		anyChatCoreSDK.UserSpeakControl(remoteUserId, 0);
		anyChatCoreSDK.UserCameraControl(remoteUserId, 0);

		if (dwErrorCode != 0) {
			CustomToast.makeText(this, getString(R.string.str_serverlink_close), 3500L).show(Gravity.CENTER, 0, 0);
			finish();
		}
	}

	@Override
	public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
		DebugLog.d(TAG, "OnAnyChatUserInfoUpdate() dwUserId = " + dwUserId + ", dwType = " + dwType);
	}

	@Override
	public void OnAnyChatFriendStatus(int dwUserId, int dwStatus) {
		DebugLog.d(TAG, "OnAnyChatFriendStatus() dwUserId = " + dwUserId + ", dwStatus = " + dwStatus);
	}

	/**
	 * Event 1 is an incoming call, 2 is a reply to our request, 3 is the call start (its dwParam
	 * is the room id) and 4 is the end or a cancel.
	 */
	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
										int dwErrorCode, int dwFlags, int dwParam, String userStr) {
		DebugLog.d(TAG, "===============================");
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwEventType = " + dwEventType);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwUserId = " + dwUserId);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwErrorCode = " + dwErrorCode);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwFlags = " + dwFlags);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwParam = " + dwParam);
		DebugLog.d(TAG, "OnAnyChatVideoCallEvent() userStr = " + userStr);
		DebugLog.d(TAG, "===============================");

		switch (dwEventType) {
			case 1:		//呼叫事件
				//视频打开时不许收请求，直接拒绝
				if(API.getInstance().getSetting().getBoolean("isVideo",false)) {
					// The busy flag is set in onCreate, so while this activity is open any new
					// caller gets reply code 100103, the code that onVideoCallReply maps to the
					// busy message.
					anyChatCoreSDK.VideoCallControl(2, dwUserId, 100103, 0, 0, "");
				} else {
					AnyChatManager.onVideoCallRequest(this, dwUserId, dwFlags, dwParam, userStr);
				}
				break;
			case 2:		//应答事件
				onVideoCallReply(this, dwUserId, dwErrorCode, dwFlags, dwParam, userStr);
				break;
			case 3:		//通话开始事件
				// Entering the room sets off OnAnyChatEnterRoomMessage and the user callbacks that
				// open media. The caller's avatar, name and status are hidden, and the cancel
				// label becomes hang-up, which switches onClick to the hang-up branch.
				anyChatCoreSDK.EnterRoom(dwParam, "");

				accpetLayout.setVisibility(View.GONE);
				cancelBtn.setText("挂断");
				avatarIV.setVisibility(View.GONE);
				nickNameTV.setVisibility(View.GONE);
				statusTV.setVisibility(View.GONE);

				//开启计时
				initTimerShowTime();

				break;
			case 4:		//结束和取消事件
				// finish releases everything; the peer already ended the call, so no control
				// message is sent back.
				finish();
				break;
		}
	}

	/**
	 * A zero error code means the peer accepted and nothing happens here; the start event follows.
	 * Any nonzero code shows a matching message, or a literal unknown-error text for codes outside
	 * 100101 to 100106, and ends the activity.
	 */
	private void onVideoCallReply(Context context, int dwUserId,
			int dwErrorCode, int dwFlags, int dwParam, String userStr) {
		DebugLog.d(TAG, "===============================");
		DebugLog.d(TAG, "onVideoCallReply() dwUserId = " + dwUserId);
		DebugLog.d(TAG, "onVideoCallReply() dwErrorCode = " + dwErrorCode);
		DebugLog.d(TAG, "onVideoCallReply() dwFlags = " + dwFlags);
		DebugLog.d(TAG, "onVideoCallReply() dwParam = " + dwParam);
		DebugLog.d(TAG, "onVideoCallReply() szUserStr = " + userStr);
		DebugLog.d(TAG, "===============================");

		String errorCodeString = null;
		if (dwErrorCode != 0) {
			switch (dwErrorCode) {
				case 100101:
					errorCodeString = context.getString(R.string.str_returncode_requestcancel);
					break;

				case 100102:
					errorCodeString = context.getString(R.string.str_returncode_offline);
					break;

				case 100103:
					errorCodeString = context.getString(R.string.str_returncode_bussiness);
					break;

				case 100104:
					errorCodeString = context.getString(R.string.str_returncode_requestrefuse);
					break;

				case 100105:
					errorCodeString = context.getString(R.string.str_returncode_timeout);
					break;

				case 100106:
					errorCodeString = context.getString(R.string.str_returncode_disconnect);
					break;

				default:
					errorCodeString = "未知错误";
					break;
			}
		}

		if (dwErrorCode != 0) {
			CustomToast.makeText(context, errorCodeString, 3500L).show(Gravity.CENTER, 0, 0);
			finish();
		}
	}

	/**
	 * Accept sends the positive reply and keeps the activity open. The cancel button branches on
	 * its current label: reject, hang-up or cancel. Each branch sends a chat message to the peer,
	 * then a control call, and every path through this button ends in finish.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.video_chat_activity_btn_accept:
				anyChatCoreSDK.VideoCallControl(2, remoteUserId, 0, 0, 0, "");
				break;
			case R.id.video_chat_activity_btn_cancel:
				if(cancelBtn.getText().equals("拒绝")) {
					if(TextUtils.isEmpty(remoteUserAccountName)) {
						remoteUserAccountName = anyChatCoreSDK.GetUserName(remoteUserId);
					}
					// Keeps the text before the first '@', so "name@host" becomes "name"; a name
					// with no '@' is kept whole.
					remoteUserAccountName = remoteUserAccountName.split("@")[0];
					IMController.getInstance().sendTextMessage(remoteUserAccountName, false, "\u260f 拒绝视频");
					//拒绝后发送拒绝应答
					anyChatCoreSDK.VideoCallControl(2, remoteUserId, 100104, 0, 0, "");
				}
				else if(cancelBtn.getText().equals("挂断")) {
					// The hang-up message reports remainSeconds formatted by TimeUtils.secToTime,
					// and sends control 4 with dwParam -1, the same call the back-key dialog uses.
					if(TextUtils.isEmpty(remoteUserAccountName)) {
						remoteUserAccountName = anyChatCoreSDK.GetUserName(remoteUserId);
					}
					remoteUserAccountName = remoteUserAccountName.split("@")[0];
					IMController.getInstance().sendTextMessage(remoteUserAccountName, false, "\u260f 视频时长 " + TimeUtils.secToTime(remainSeconds));
					//手动挂断后发送挂断通知
					anyChatCoreSDK.VideoCallControl(4, remoteUserId, 0, 0, -1, "");
				}
				else if(cancelBtn.getText().equals("取消")) {
					if(TextUtils.isEmpty(remoteUserAccountName)) {
						remoteUserAccountName = anyChatCoreSDK.GetUserName(remoteUserId);
					}
					remoteUserAccountName = remoteUserAccountName.split("@")[0];
					IMController.getInstance().sendTextMessage(remoteUserAccountName, false, "\u260f 取消视频");
					//手动挂断后发送挂断通知
					anyChatCoreSDK.VideoCallControl(4, remoteUserId, 0, 0, -1, "");
				}
				finish();
				break;
			case R.id.video_chat_activity_switch:
				// Custom capture lets the helper switch cameras. Otherwise the first device whose
				// name differs from the current one is chosen, for example [Back, Front] with
				// Front active picks Back, and the local camera is closed, switched and reopened.
				if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
					AnyChatCoreSDK.mCameraHelper.SwitchCamera();
				} else {
					String[] videoCaptures = anyChatCoreSDK.EnumVideoCapture();
					String nowCapture = anyChatCoreSDK.GetCurVideoCapture();

					for (int i=0; i<videoCaptures.length; i++) {
						if (!nowCapture.equals(videoCaptures[i])) {
							anyChatCoreSDK.UserCameraControl(-1, 0);
							anyChatCoreSDK.SelectVideoCapture(videoCaptures[i]);
							anyChatCoreSDK.UserCameraControl(-1, 1);
							// The reopened camera needs its surface bound again, so resetting the
							// flag lets the next poll do that.
							bSelfVideoOpened = false;
							break;
						}
					}
				}
				break;
		}
	}

	/**
	 * Returns false, so touches on any view using this listener continue to their normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only opens a confirmation. Confirming sends the end-call control and
		// finishes; the negative button just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialogBuilder(VideoChatActivity.this)
				.setMessage("您确定要退出视频通话吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						anyChatCoreSDK.VideoCallControl(4, remoteUserId, 0, 0, -1, "");
						finish();
					}
				})
				.setNegativeButton("取消", null)
				.create()
				.show();
			// Consuming the key stops the default back handling from closing the activity without
			// sending the end-call control.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
