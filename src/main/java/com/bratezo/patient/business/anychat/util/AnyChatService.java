/*
 * Keeps a video-chat login alive inside an Android service and reports login results to bound
 * clients over a Messenger. When started with the stored "isLogined" flag set, it logs in again
 * with the saved credentials and sends no reply. Bound clients send MSG_LOGIN or MSG_LOGOUT to the
 * Handler created in onBind. login saves the credentials, initialises the shared AnyChatCoreSDK,
 * installs connect and login callbacks, then connects and logs in; each reply reuses the client's
 * bundle with statusCode set. After a successful login, registerListener installs handlers for
 * incoming JSON data and video-call requests, and call requests are gated on the "isVideo"
 * setting.
 */
package com.bratezo.patient.business.anychat.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.bairuitech.util.ConfigEntity;
import com.bairuitech.util.ConfigService;
import com.bratezo.yilingdoctor.base.settings.ISetting;
import com.bratezo.yilingdoctor.base.settings.SettingFactory;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.business.common.API;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnyChatService extends Service {

    private static final String TAG = AnyChatService.class.getSimpleName();

    /**
     * Used both as the request code from clients and as the what of every login reply sent back to
     * them.
     */
    public static final int MSG_LOGIN = 100;
    /**
     * A logout request gets no reply message.
     */
    public static final int MSG_LOGOUT = 101;

    public static final String KEY_USER_NAME = "username";

    public static final String KEY_PASSWORD = "password";
    public static final String KEY_UUID = "uuid";
    /**
     * Reply field: 0 after a successful login callback, 1 after a failed connect or a non-zero
     * login error code.
     */
    public static final String KEY_STATUS_CODE = "statusCode";

    /**
     * Passed to Connect together with port 8906 on every login.
     */
    private static final String SERVER_IP = "video.server.example";
    /**
     * Set once in onCreate and shared by login, the callbacks and registerListener. logout fetches
     * the instance again through getInstance instead of reading this field.
     */
    private AnyChatCoreSDK anyChatCoreSDK;

    /**
     * Both are rebuilt on each onBind, so a later bind replaces the earlier Handler and Messenger.
     */
    private Messenger messenger;
    private Handler handler;

    /**
     * Only stopMusic touches this player; it releases it and resets it to null.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.d(TAG, "onCreate()");
        // onCreate runs before onStartCommand and onBind, so the field is set before any login can
        // use it.
        anyChatCoreSDK = AnyChatCoreSDK.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.d(TAG, "onStartCommand()");
        // Reads the credentials that an earlier login call wrote to the same settings store.
        ISetting setting = SettingFactory.getInstance(this);
        String username = setting.getString(KEY_USER_NAME, null);
        String password = setting.getString(KEY_PASSWORD, null);
        boolean isLogined = setting.getBoolean("isLogined", false);
        //如果已经登录成功
        if(isLogined){
            // Passing null for the message, bundle and messenger means the callbacks skip every
            // client reply for this login.
            login(this, username, password, null, null, null);
        }
        // If the process is killed, the service is restarted with the last intent redelivered. The
        // intent is never read, so the only effect is another run of this stored-credential login.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.d(TAG, "onBind()");
        // A Handler built without a Looper binds to the calling thread's looper, so client
        // messages are handled on the thread that runs onBind.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msgFromClient) {
                super.handleMessage(msgFromClient);

                DebugLog.d(TAG, "handleMessage() msgFromClient = " + msgFromClient);
                DebugLog.d(TAG, "handleMessage() msgFromClient.data = " + msgFromClient.getData());

                // Replies go to this messenger; a client that sets no replyTo cannot receive the
                // login result.
                Messenger clientMessenger = msgFromClient.replyTo;
                DebugLog.d(TAG, "handleMessage() clientMessenger = " + clientMessenger);
                switch (msgFromClient.what) {
                    case MSG_LOGIN:
                        Bundle data = msgFromClient.getData();
                        String username = data.getString(KEY_USER_NAME);
                        String password = data.getString(KEY_PASSWORD);
                        // Message.obtain copies the incoming message, because the original is
                        // recycled once handleMessage returns. The copy serves as the template for
                        // the asynchronous reply, and the request bundle, still holding username
                        // and password, becomes the reply payload.
                        login(AnyChatService.this, username, password, Message.obtain(msgFromClient), data, clientMessenger);
                        break;
                    case MSG_LOGOUT:

                        logout();
                        break;
                }
            }

        };
        messenger = new Messenger(handler);
        return messenger.getBinder();
    }

    /**
     * Writes the credentials first so a later service restart can replay them. It then initialises
     * the SDK, installs callbacks that capture this call's message, bundle and messenger, and
     * starts connect and login. Results arrive later through the callbacks, not as a return value.
     */
    private void login(final Context context, final String username, final String password,
                       final Message msgFromClient, final Bundle dataFromClient, final Messenger clientMessenger) {
        DebugLog.d(TAG, "login() username = " + username);
        ISetting setting = SettingFactory.getInstance(this);
        setting.setSetting(KEY_USER_NAME, username);
        setting.setSetting(KEY_PASSWORD, password);
        // The SDK is initialised again on every login, which lets a login follow logout's Release.
        anyChatCoreSDK.InitSDK(android.os.Build.VERSION.SDK_INT, 0);
        // Replaces any base-event handler from an earlier login, so only the most recent caller's
        // messenger receives replies.
        anyChatCoreSDK.SetBaseEvent(new AnyChatBaseEvent() {


            @Override
            public void OnAnyChatConnectMessage(boolean bSuccess) {
                DebugLog.d(TAG, "OnAnyChatConnectMessage() bSuccess = " + bSuccess);
                // Only a failed connect is reported here; after a successful connect, the reply
                // waits for OnAnyChatLoginMessage.
                if (!bSuccess) {
                    // A null msgFromClient marks the onStartCommand path, where the bundle and
                    // messenger are also null.
                    if (msgFromClient != null) {
                        dataFromClient.putInt(KEY_STATUS_CODE, 1);
                        // A fresh Message is obtained for each reply rather than sending the
                        // stored template itself.
                        Message msgToClient = Message.obtain(msgFromClient);
                        msgToClient.what = MSG_LOGIN;
                        msgToClient.setData(dataFromClient);
                        try {
                            clientMessenger.send(msgToClient);
                        } catch (RemoteException e) {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                }
            }

            @Override
            public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
                DebugLog.d(TAG, "OnAnyChatLoginMessage() dwUserId = " + dwUserId + ", dwErrorCode = " + dwErrorCode);
                // An error code of 0 means the login succeeded; any other value is reported to the
                // client as status 1.
                if (dwErrorCode == 0) {
                    if (msgFromClient != null) {
                        dataFromClient.putInt(KEY_STATUS_CODE, 0);
                        Message msgToClient = Message.obtain(msgFromClient);
                        msgToClient.what = MSG_LOGIN;
                        msgToClient.setData(dataFromClient);
                        try {
                            clientMessenger.send(msgToClient);
                        } catch (RemoteException e) {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                    // Data and call listeners are installed only after a successful login, and
                    // again on each later successful login.
                    registerListener(context);

                } else {
                    if (msgFromClient != null) {
                        dataFromClient.putInt(KEY_STATUS_CODE, 1);
                        Message msgToClient = Message.obtain(msgFromClient);
                        msgToClient.what = MSG_LOGIN;
                        msgToClient.setData(dataFromClient);
                        try {
                            clientMessenger.send(msgToClient);
                        } catch (RemoteException e) {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                }
            }

            @Override
            public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
                DebugLog.d(TAG, "OnAnyChatEnterRoomMessage() dwRoomId = " + dwRoomId + ", dwErrorCode = " + dwErrorCode);
            }

            @Override
            public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
                DebugLog.d(TAG, "OnAnyChatOnlineUserMessage() dwUserNum = " + dwUserNum + ", dwRoomId = " + dwRoomId);
            }

            @Override
            public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
                DebugLog.d(TAG, "OnAnyChatUserAtRoomMessage() dwUserId = " + dwUserId + ", bEnter = " + bEnter);
            }

            @Override
            public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
                DebugLog.d(TAG, "OnAnyChatLinkCloseMessage() dwErrorCode = " + dwErrorCode);
            }
        });
        // The configuration is loaded and written straight back, with no fields changed in
        // between.
        ConfigEntity configEntity = ConfigService.LoadConfig(context);

        ConfigService.SaveConfig(context, configEntity);
        anyChatCoreSDK.SetServerAuthPass("YOUR_SERVER_AUTH_PASS");
        // Connect and Login are issued back to back; both complete asynchronously through the
        // base-event callbacks above.
        anyChatCoreSDK.Connect(SERVER_IP, 8906);
        anyChatCoreSDK.Login(username, password);
    }

    private void logout() {
        DebugLog.d(TAG, "logout()");
        // Release follows Logout, so the SDK must be initialised again, as login does, before it
        // is used.
        AnyChatCoreSDK anyChatCoreSDK = AnyChatCoreSDK.getInstance(this);
        anyChatCoreSDK.Logout();
        anyChatCoreSDK.Release();
    }


    // 按本地配置设置 SDK 的视频、音频参数
    private static void applyVideoConfig(Context context) {
        ConfigEntity configEntity = ConfigService.LoadConfig(context);
        if (configEntity.mConfigMode == 1) {// 自定义视频参数配置
            AnyChatCoreSDK.SetSDKOptionInt(30,
                    configEntity.mVideoBitrate);
            if (configEntity.mVideoBitrate == 0) {
                AnyChatCoreSDK.SetSDKOptionInt(31,
                        configEntity.mVideoQuality);
            }
            AnyChatCoreSDK
                    .SetSDKOptionInt(33, configEntity.mVideoFps);
            AnyChatCoreSDK.SetSDKOptionInt(32,
                    configEntity.mVideoFps * 4);
            AnyChatCoreSDK.SetSDKOptionInt(38,
                    configEntity.mResolutionWidth);
            AnyChatCoreSDK.SetSDKOptionInt(39,
                    configEntity.mResolutionHeight);
            AnyChatCoreSDK.SetSDKOptionInt(34,
                    configEntity.mVideoPreset);
        }
        AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.mConfigMode);
        AnyChatCoreSDK.SetSDKOptionInt(40,
                configEntity.mEnableP2P);
        AnyChatCoreSDK.SetSDKOptionInt(92,
                configEntity.mVideoOverlay);
        AnyChatCoreSDK.SetSDKOptionInt(3, configEntity.mEnableAEC);
        AnyChatCoreSDK.SetSDKOptionInt(2, 1);
        AnyChatCoreSDK.SetSDKOptionInt(4, 1);
        AnyChatCoreSDK.SetSDKOptionInt(1, 0);
        AnyChatCoreSDK.SetSDKOptionInt(18,
                configEntity.mUseHWCodec);
        AnyChatCoreSDK.SetSDKOptionInt(94,
                configEntity.mVideoRotateMode);
        AnyChatCoreSDK.SetSDKOptionInt(96,
                configEntity.mFixColorDeviation);
        AnyChatCoreSDK.SetSDKOptionInt(84,
                configEntity.mVideoShowGPURender);
        AnyChatCoreSDK.SetSDKOptionInt(98,
                configEntity.mVideoAutoRotation);
    }

    /**
     * Registers the data and video-call handlers on the shared SDK instance; each call replaces
     * the handlers set by an earlier login.
     */
    private void registerListener(final Context context) {
        anyChatCoreSDK.SetTransDataEvent(new AnyChatTransDataEvent() {

            @Override
            public void OnAnyChatTransBuffer(int dwUserId, byte[] byBuffer, int dwLen) {
                DebugLog.d(TAG, "OnAnyChatTransBuffer()");
                try {
                    // Decodes only the first dwLen bytes, since the buffer may be longer than the
                    // payload.
                    String message = new String(byBuffer, 0, dwLen, "UTF-8");
                    DebugLog.d(TAG, "OnAnyChatTransBuffer() json = " + message);
                    // Invalid JSON, or a missing "type" or "action" key, throws; the exception is
                    // caught at the end and logged, so that message is dropped.
                    JSONObject jsonObject = new JSONObject(message);
                    String type = jsonObject.getString("type");

                    String action = jsonObject.getString("action");
                    // "isVideo" is read from the API settings store, not the one that holds the
                    // credentials, to decide between the busy and idle branches.
                    if ("group_audio".equals(type)) {//群组请求音频
                        //判断是否正在视频
                        ISetting setting = API.getInstance().getSetting();
                        boolean isVideo = setting.getBoolean("isVideo", false);
                        if (isVideo) {
                            if ("accept".equals(action)) {//如果对方接受了音频请求

                            } else if ("refuse".equals(action)) {//如果对方拒绝了音频请求
                            } else if ("finish".equals(action)) {//音频请求完成
                            } else if ("kicking".equals(action)) {

                            }
                        } else {//空闲
                            if ("request".equals(action)) {//请求音频
                                // Each of these reads throws if its key is absent, which also ends
                                // handling through the catch below.
                                String roomName = jsonObject.getString("roomName");//群组房间名称
                                String groupId = jsonObject.getString("groupId");//请求音频的群组id
                                String senderAccountName = jsonObject.getString("senderAccountName");//请求者账号名
                                JSONArray item = jsonObject.getJSONArray("memberAccountNames");//被邀请群成员列表
                                List<String> memberAccountNames = new ArrayList<>();
                                // Copies the member names in array order; an empty array yields an
                                // empty list.
                                for (int i = 0; i < item.length(); i++) {
                                    memberAccountNames.add(item.getString(i));
                                }
                            } else if ("accept".equals(action)) {

                            } else if ("refuse".equals(action)) {

                            } else if ("finish".equals(action)) {//音频请求完成

                            } else if ("kicking".equals(action)) {
                            }
                        }

                    } else if ("group_video".equals(type)) {//群组请求视频
                        // For group video, "isVideo" is checked only for a "request" action; the
                        // other actions are matched whatever the call state.
                        if ("request".equals(action)) {//请求视频
                            //判断是否正在视频
                            ISetting setting = API.getInstance().getSetting();
                            boolean isVideo = setting.getBoolean("isVideo", false);
                            if (!isVideo) {//空闲
                                String roomName = jsonObject.getString("roomName");//群组房间名称
                                String groupId = jsonObject.getString("groupId");//请求视频的群组id
                                String senderAccountName = jsonObject.getString("senderAccountName");//请求者账号名
                                JSONArray item = jsonObject.getJSONArray("memberAccountNames");//被邀请群成员列表
                                List<String> memberAccountNames = new ArrayList<>();
                                for (int i = 0; i < item.length(); i++) {
                                    memberAccountNames.add(item.getString(i));
                                }

                            }
                        } else if ("accept".equals(action)) {//如果对方接受了视频请求
                        } else if ("refuse".equals(action)) {//如果对方拒绝了视频请求
                        } else if ("finish".equals(action)) {//请求完成

                        } else if ("kicking".equals(action)) {
                        }
                    }

                } catch (Exception e) {
                    // Every parsing or decoding failure in this callback ends here and is only
                    // logged.
                    DebugLog.e(TAG, "OnAnyChatTransBuffer()", e);
                }


            }

            @Override
            public void OnAnyChatTransBufferEx(int dwUserId, byte[] byBuffer, int dwLen, int wParam,
                                               int lParam, int dwTaskId) {
            }

            @Override
            public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath,
                                           int dwFileLength, int wParam, int lParam, int dwTaskId) {

            }

            @Override
            public void OnAnyChatSDKFilterData(byte[] byBuffer, int dwLen) {
            }

        });

        anyChatCoreSDK.SetVideoCallEvent(new AnyChatVideoCallEvent() {

            // dwEventType :事件类型，1为请求视频通话事件
            @Override
            public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode,
                                                int dwFlags, int dwParam, String userStr) {
                DebugLog.d(TAG, "===============================");
                DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwEventType = " + dwEventType);
                DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwUserId = " + dwUserId);
                DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwErrorCode = " + dwErrorCode);
                DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwFlags = " + dwFlags);
                DebugLog.d(TAG, "OnAnyChatVideoCallEvent() dwParam = " + dwParam);
                DebugLog.d(TAG, "OnAnyChatVideoCallEvent() userStr = " + userStr);
                DebugLog.d(TAG, "===============================");
                if (dwEventType == 1) {// 请求视频通话事件
                    //判断是否正在视频
                    ISetting setting = API.getInstance().getSetting();
                    boolean isVideo = setting.getBoolean("isVideo", false);
                    if (!isVideo) {//空闲
                        // When no call is in progress, the request is forwarded with the caller's
                        // id, flags, parameter and user string.
                        AnyChatManager.onVideoCallRequest(context, dwUserId, dwFlags, dwParam, userStr);
                    } else {//正在视频，回复对方忙
                        // While a call is in progress, the request is answered here through
                        // VideoCallControl with the shown constants and is not forwarded.
                        anyChatCoreSDK.VideoCallControl(
                                2, dwUserId, 100103, 0, 0, "");
                    }
                }
            }
        });
    }

    /**
     * Pauses, stops and releases in that order, then clears the field so a second call returns
     * early.
     */
    private void stopMusic() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            DebugLog.d(TAG, "stopSessionMusic()", e);
        }
    }

    private void playMusic(Context context) {
    }

}
