/*
 * Logs in to the IM engine and reports the result to the rest of the app as JSON strings posted on
 * the default EventBus. A single shared instance holds the engine and an init flag. login() either
 * logs in straight away or, on first use, initializes the engine through InitCallback. When
 * initialization succeeds, login() calls itself again, and this time it takes the direct path.
 * Callers learn the outcome only from the posted events, because login() returns nothing.
 */
package com.bratezo.yilingdoctor.im;

import android.content.Context;
import android.os.RemoteException;

import com.zalvomex.imsdk.ConnectionCallback;
import com.zalvomex.imsdk.IMCallBack;
import com.zalvomex.imsdk.UCFIMEngine;
import com.zalvomex.imsdk.entity.Message;
import com.bratezo.yilingdoctor.base.util.DebugLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * IMController.class IM的逻辑处理类
 *
 */
public final class IMController {
    private static final String TAG = IMController.class.getSimpleName();

    public static final String KEY_USER_NAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_IS_LOGIN_ED = "isLogined";

    /**
     * Only InitCallback writes this flag. login() reads it to choose between logging in at once
     * and initializing first.
     */
    private boolean isInited = false;

    private UCFIMEngine imEngine;

    private IMController() {
        imEngine = UCFIMEngine.getInstance();
    }

    private static class InstanceHolder {
        /**
         * The holder class is initialized the first time getInstance() touches it, so the
         * controller and its engine reference are created lazily and only once.
         */
        private static IMController instance = new IMController();
    }

    public static IMController getInstance() {
        return InstanceHolder.instance;
    }

    public Message getLatestMessageByContactId(String contactId) {
        return imEngine.getMessageMgr().getLatestMessageByContactId(contactId);
    }

    /**
     * 登陆IM，引擎未初始化时先初始化再登陆
     */
    public void login(Context context, final String userName, final String password,
                      int imServeStatus) {
        DebugLog.d(TAG, "login() userName = " + userName);
        // If initialization has failed before, the flag is still false, so every login call starts
        // engine initialization again.
        if (isInited) {
            imEngine.login("", "", userName, password, new IMCallBack() {

                @Override
                public void onSuccess(String result) {
                    DebugLog.d(TAG, "login onSuccess(), result = " + result);

                    // Subscribers receive a String with op "loginSuccess", errorCode 0 and the
                    // engine's result as reason, so they should parse the payload rather than
                    // expect a typed event.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("op", "loginSuccess");
                        object.put("errorCode", 0);
                        object.put("reason", result);
                    } catch (Exception e) {
                        DebugLog.e(TAG, "onSuccess()", e);
                    }

                    // The event is posted even when a put call throws, in which case the JSON may
                    // lack some fields.
                    EventBus.getDefault().post(object.toString());
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFailed(int errorCode, String reason) {
                    DebugLog.d(TAG, "login onFailed(), errorCode = " + errorCode + ", reason = " + reason);

                    // The failure event uses op "loginFailed" and passes the engine's own
                    // errorCode and reason through unchanged.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("op", "loginFailed");
                        object.put("errorCode", errorCode);
                        object.put("reason", reason);
                    } catch (Exception e) {
                        DebugLog.e(TAG, "onFailed()", e);
                    }

                    EventBus.getDefault().post(object.toString());
                }
            });
        } else {
            imEngine.init(context, new InitCallback(context) {

                @Override
                public void onSuccess(String result) {
                    // This must run before the retry because it sets isInited to true; otherwise
                    // the recursive login would take the init branch again and never log in.
                    super.onSuccess(result);
                    login(context, userName, password, 2);
                }
            });
        }
    }

    private class InitCallback implements IMCallBack {
        private Context context;

        private InitCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(String result) {
            DebugLog.d(TAG, "initUCFIMEngine onSuccess() result = " + result);

            // Connection status changes are only logged; nothing is posted for them.
            ConnectionCallback callback = new ConnectionCallback() {

                @Override
                public void onConnectionStatusChange(int status, String reason)
                        throws RemoteException {
                    DebugLog.d(TAG, "onConnectionStatusChange(),status = " + status
                            + ", reason = " + reason);
                }
            };

            imEngine.registerConnectionStatus(callback);

            isInited = true;
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onFailed(int errorCode, String reason) {
            DebugLog.d(TAG, "initUCFIMEngine onFailed(), errorCode = " + errorCode + ", reason = "
                    + reason);

            // After a failed initialization no login is attempted and no event is posted, so
            // subscribers waiting for a login result hear nothing.
            isInited = false;
        }
    }
}
