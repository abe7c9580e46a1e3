// Stand-in for the AnyChat SDK's com.bairuitech.anychat.AnyChatCoreSDK (a native video-call SDK and
// the device's camera and microphone, not served by any registry). It talks to the in-process
// AnyChatServer instead of a video server: Connect always reaches it, Login takes any account. Every
// event is delivered on the main thread to the listener set last for its kind. The devices are
// plain: two cameras ("Front Camera", "Back Camera") whose state is tracked but which capture and
// show no picture.
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {

    private static final String[] VIDEO_CAPTURES = {"Front Camera", "Back Camera"};
    private static final int DEFAULT_VIDEO_WIDTH = 320;
    private static final int DEFAULT_VIDEO_HEIGHT = 240;
    /** SDK options holding the local capture resolution. */
    private static final int OPTION_WIDTH = 38;
    private static final int OPTION_HEIGHT = 39;

    private static final Map<Integer, Integer> OPTIONS = new HashMap<Integer, Integer>();

    private static AnyChatCoreSDK instance;

    /** The camera used for custom capture (SDK option 95 = 3). */
    public static final CameraHelper mCameraHelper = new CameraHelper();

    public final SensorHelper mSensorHelper = new SensorHelper();
    public final VideoHelper mVideoHelper = new VideoHelper();

    private AnyChatBaseEvent baseEvent;
    private AnyChatVideoCallEvent videoCallEvent;
    private AnyChatUserInfoEvent userInfoEvent;
    private AnyChatTransDataEvent transDataEvent;

    private final Client client = new Client();
    private int userId;
    private String currentCapture = VIDEO_CAPTURES[0];

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public static int GetSDKOptionInt(int optname) {
        synchronized (OPTIONS) {
            Integer value = OPTIONS.get(optname);
            return value == null ? 0 : value;
        }
    }

    public static int SetSDKOptionInt(int optname, int optval) {
        synchronized (OPTIONS) {
            OPTIONS.put(optname, optval);
        }
        return 0;
    }

    public int InitSDK(int osver, int flags) {
        return 0;
    }

    public void SetBaseEvent(AnyChatBaseEvent e) {
        baseEvent = e;
    }

    public void SetVideoCallEvent(AnyChatVideoCallEvent e) {
        videoCallEvent = e;
    }

    public void SetUserInfoEvent(AnyChatUserInfoEvent e) {
        userInfoEvent = e;
    }

    public void SetTransDataEvent(AnyChatTransDataEvent e) {
        transDataEvent = e;
    }

    /** Drops each listener that is o, so no event reaches it any more. */
    public void removeEvent(Object o) {
        if (baseEvent == o) {
            baseEvent = null;
        }
        if (videoCallEvent == o) {
            videoCallEvent = null;
        }
        if (userInfoEvent == o) {
            userInfoEvent = null;
        }
        if (transDataEvent == o) {
            transDataEvent = null;
        }
    }

    /** The in-process server needs no password. */
    public int SetServerAuthPass(String password) {
        return 0;
    }

    /** The in-process server answers at any address. */
    public int Connect(String serverAddr, int port) {
        post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatConnectMessage(true);
                }
            }
        });
        return 0;
    }

    public int Login(String userName, String password) {
        final int id = AnyChatServer.getInstance().login(userName, client);
        userId = id;
        post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatLoginMessage(id, 0);
                }
            }
        });
        return 0;
    }

    public int Logout() {
        if (userId != 0) {
            AnyChatServer.getInstance().logout(userId);
            userId = 0;
        }
        return 0;
    }

    /** Frees the SDK: logged out, no listeners left. */
    public int Release() {
        Logout();
        baseEvent = null;
        videoCallEvent = null;
        userInfoEvent = null;
        transDataEvent = null;
        return 0;
    }

    /** dwCtrlCode 1 request, 2 reply (dwErrorCode 0 accepts), 4 end; see AnyChatVideoCallEvent. */
    public int VideoCallControl(int dwCtrlCode, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
            String szUserStr) {
        AnyChatServer.getInstance().control(userId, dwCtrlCode, dwUserId, dwErrorCode, dwFlags, dwParam, szUserStr);
        return 0;
    }

    public int EnterRoom(int roomid, String password) {
        AnyChatServer.getInstance().enterRoom(userId, roomid);
        return 0;
    }

    /** roomid -1: the room we are in. */
    public int LeaveRoom(int roomid) {
        AnyChatServer.getInstance().leaveRoom(userId);
        return 0;
    }

    /** userid -1 opens or closes our camera; for another user it asks for (or stops) its video. */
    public int UserCameraControl(int userid, int bopen) {
        if (userid == -1 || userid == userId) {
            AnyChatServer.getInstance().setCamera(userId, bopen != 0);
        }
        return 0;
    }

    /** userid -1 opens or closes our microphone; for another user it asks for (or stops) its sound. */
    public int UserSpeakControl(int userid, int bopen) {
        if (userid == -1 || userid == userId) {
            AnyChatServer.getInstance().setSpeak(userId, bopen != 0);
        }
        return 0;
    }

    /** 0 unknown user, 1 camera closed, 2 camera open (another user's only when in our room). */
    public int GetCameraState(int userid) {
        return AnyChatServer.getInstance().cameraState(userId, userid == -1 ? userId : userid);
    }

    public int GetUserVideoWidth(int userid) {
        if (GetCameraState(userid) != 2) {
            return 0;
        }
        int width = GetSDKOptionInt(OPTION_WIDTH);
        return width != 0 ? width : DEFAULT_VIDEO_WIDTH;
    }

    public int GetUserVideoHeight(int userid) {
        if (GetCameraState(userid) != 2) {
            return 0;
        }
        int height = GetSDKOptionInt(OPTION_HEIGHT);
        return height != 0 ? height : DEFAULT_VIDEO_HEIGHT;
    }

    /** Where a user's video would be drawn; the stand-in draws none. */
    public int SetVideoPos(int userid, Surface surface, int lef, int top, int rig, int bot) {
        return 0;
    }

    public String[] EnumVideoCapture() {
        return VIDEO_CAPTURES.clone();
    }

    public void SelectVideoCapture(String captureName) {
        for (String name : VIDEO_CAPTURES) {
            if (name.equals(captureName)) {
                currentCapture = name;
            }
        }
    }

    public String GetCurVideoCapture() {
        return currentCapture;
    }

    /** The account name of an online user (-1: ours), "" for none. */
    public String GetUserName(int userid) {
        return AnyChatServer.getInstance().nameOf(userid == -1 ? userId : userid);
    }

    /** infoType 1: the user id of the online account szInfo, "" when it is not online. */
    public String QueryInfoFromServer(int infoType, String szInfo, int dwFlags) {
        if (infoType == 1) {
            int id = AnyChatServer.getInstance().idOf(szInfo);
            return id == 0 ? "" : String.valueOf(id);
        }
        return "";
    }

    /** The stand-in server keeps no state strings for users: always "". */
    public String QueryUserStateString(int userid, int infoname) {
        return "";
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Hands the server's events to the listeners, on the main thread. */
    private final class Client implements AnyChatServer.Client {

        @Override
        public void onCallEvent(final int type, final int fromUserId, final int errorCode, final int flags,
                final int param, final String userStr) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (videoCallEvent != null) {
                        videoCallEvent.OnAnyChatVideoCallEvent(type, fromUserId, errorCode, flags, param, userStr);
                    }
                }
            });
        }

        @Override
        public void onEnterRoom(final int roomId, final int errorCode) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (baseEvent != null) {
                        baseEvent.OnAnyChatEnterRoomMessage(roomId, errorCode);
                    }
                }
            });
        }

        @Override
        public void onOnlineUsers(final int count, final int roomId) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (baseEvent != null) {
                        baseEvent.OnAnyChatOnlineUserMessage(count, roomId);
                    }
                }
            });
        }

        @Override
        public void onUserAtRoom(final int otherUserId, final boolean enter) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (baseEvent != null) {
                        baseEvent.OnAnyChatUserAtRoomMessage(otherUserId, enter);
                    }
                }
            });
        }
    }

    /** The device's orientation sensor; the stand-in has none to start. */
    public static final class SensorHelper {
        public void InitSensor(Context context) {
        }

        public void DestroySensor() {
        }
    }

    /** Java-side video display (SDK option 83 = 5): which user's video goes to which surface. */
    public static final class VideoHelper {
        private int boundSurfaces;

        /** Registers a surface; returns its index. */
        public int bindVideo(SurfaceHolder holder) {
            return boundSurfaces++;
        }

        /** Would show userid's video on the surface index; the stand-in draws none. */
        public void SetVideoUser(int index, int userid) {
        }
    }

    /** Custom camera capture (SDK option 95 = 3) onto a preview surface; it captures no picture. */
    public static final class CameraHelper implements SurfaceHolder.Callback {
        private int camera;

        public void SetContext(Context context) {
        }

        public int GetCameraNumber() {
            return VIDEO_CAPTURES.length;
        }

        public void SelectVideoCapture(int index) {
            if (index >= 0 && index < VIDEO_CAPTURES.length) {
                camera = index;
            }
        }

        public void SwitchCamera() {
            camera = (camera + 1) % VIDEO_CAPTURES.length;
        }

        /** Turns the preview to the screen's rotation; there is no preview to turn. */
        public void setCameraDisplayOrientation() {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
