package com.bratezo.yilingdoctor.business.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

/**
 * 网络请求结果的统一处理: parses the reply envelope {@link ResponseEntity} and checks it.
 * <p>
 * onSuccess returns true only for a parsed reply with state 0. Otherwise it shows a toast, and the
 * dialog or pull-to-refresh container handed in is closed here; state 5 also opens the login
 * screen. onFailure does the same for a transport error.
 */
public final class MyRequestCallBack {

    private static final String TAG = MyRequestCallBack.class.getSimpleName();

    /**
     * The login screen is reached by name, as this package is built without the patient screens.
     */
    private static final String LOGIN_ACTIVITY = "com.bratezo.patient.business.login.LoginActivity";

    private static final Gson GSON = new Gson();

    private MyRequestCallBack() {
    }

    public static <T> T parseJSON(ResponseInfo<String> responseInfo, Class<T> clazz) {
        return parseJSON(responseInfo.result, clazz);
    }

    /**
     * @return null when json is empty or does not fit clazz
     */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            DebugLog.e(TAG, "parseJSON()", e);
            return null;
        }
    }

    public static boolean onSuccess(ResponseEntity<?> entity, Context context) {
        return check(entity, context);
    }

    public static boolean onSuccess(ResponseEntity<?> entity, Context context, Dialog dialog) {
        if (check(entity, context)) {
            return true;
        }
        dismiss(dialog);
        return false;
    }

    public static boolean onSuccess(ResponseEntity<?> entity, Context context,
            PullableViewContainer<?> pullableViewContainer, Type type) {
        if (check(entity, context)) {
            return true;
        }
        pullableViewContainer.setstateViewGone();
        return false;
    }

    public static void onFailure(HttpException e, String msg, Context context) {
        DebugLog.e(TAG, "onFailure() " + msg, e);
        showToast(context, "网络异常");
    }

    public static void onFailure(HttpException e, String msg, Context context, Dialog dialog) {
        dismiss(dialog);
        onFailure(e, msg, context);
    }

    public static void onFailure(HttpException e, String msg, Context context,
            PullableViewContainer<?> pullableViewContainer, Type type) {
        pullableViewContainer.setstateViewGone();
        onFailure(e, msg, context);
    }

    private static boolean check(ResponseEntity<?> entity, Context context) {
        if (entity == null) {
            showToast(context, "数据解析失败");
            return false;
        }
        if (entity.getState() == ResponseEntity.STATE_SUCCESS) {
            return true;
        }
        String message = entity.getMessage();
        if (entity.getState() == ResponseEntity.STATE_RELOGIN) {
            showToast(context, TextUtils.isEmpty(message) ? "登录已失效，请重新登录" : message);
            startLoginActivity(context);
        } else {
            showToast(context, TextUtils.isEmpty(message) ? "请求失败" : message);
        }
        return false;
    }

    private static void startLoginActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Some callers have no screen to show on (context null, e.g. a detached fragment).
     */
    private static void showToast(Context context, String text) {
        if (context != null) {
            CustomToast.makeText(context, text, 3500L).show();
        }
    }
}
