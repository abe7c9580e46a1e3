/*
 * Handles activity results from QR code scanning by camera and from choosing a QR code image in
 * the gallery. An Activity forwards its own onActivityResult here, using the two request codes
 * defined in this class. The code text comes either from the "result" extra or from decoding the
 * chosen image with DecodeHandler. parser then accepts only a URI with the app's own scheme and
 * host and shows an invalid-code toast for anything else.
 */
package com.bratezo.yilingdoctor.framework.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.qrcode.decoding.DecodeHandler;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.io.FileNotFoundException;

/**
 * 二维码管理
 */
public final class QRCode {

    /**
     * 日志标签
     */
    private static final String TAG = QRCode.class.getSimpleName();

    /**
     * 回传标示判断--相机扫描
     */
    public static final int REQUST_CODE_QR_CODE = 9998;

    /**
     * 回传标示判断--从相册选择
     */
    public static final int REQUST_CODE_PICK_IMAGE = 9999;

    /**
     * Private constructor, so the class cannot be instantiated from outside; callers use only the
     * static methods.
     */
    private QRCode() {

    }

    /**
     * 处理二维码扫描结果和从本地选择的二维码的结果
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Results other than RESULT_OK, and request codes other than the two constants, are
        // ignored without any message to the user.
        DebugLog.d(TAG, "onActivityResult() data = " + data);
        // 处理扫描结果
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUST_CODE_QR_CODE) {
                Bundle bundle = data.getExtras();
                DebugLog.d(TAG, "bundle = " + bundle);
                if (bundle != null) {
                    parser(activity, bundle.getString("result"));
                }
            } else if (requestCode == REQUST_CODE_PICK_IMAGE) {

                try {
                    // The chosen image is loaded whole from its content URI. A missing file shows
                    // a toast, while any other Exception or Error, such as running out of memory
                    // on a large image, is only logged.
                    Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(data.getData()));
                    Result result = DecodeHandler.decode(bitmap);
                    DebugLog.d(TAG, "result = " + result);
                    // A null decode result and empty decoded text both lead to the same "no QR
                    // code in this image" toast.
                    if (result == null) {
                        CustomToast.makeText(activity, "此图片中不包含二维码", 3000L).show();
                    } else {
                        String scanResult = result.getText();
                        if (TextUtils.isEmpty(scanResult)) {
                            CustomToast.makeText(activity, "此图片中不包含二维码", 3000L).show();
                        } else {
                            QRCode.parser(activity, scanResult);
                        }
                    }
                } catch (FileNotFoundException e) {
                    DebugLog.e(TAG, "onActivityResult()", e);
                    CustomToast.makeText(activity, "您选择的图片不存在", 3000L).show();
                } catch (Exception e) {
                    DebugLog.e(TAG, "onActivityResult()", e);
                } catch (Error e) {
                    DebugLog.e(TAG, "onActivityResult()", e);
                }
            }
        }
    }

    // 解析二维码
    private static void parser(final Activity activity, final String scanResult) {
        DebugLog.d(TAG, "scanResult = " + scanResult);
        // 统一资源标识符（Uniform Resource Identifier, URI）是一个用于标识某一互联网资源名称的字符串。
        // 该种标识允许用户对网络中（一般指万维网）的资源通过特定的协议进行交互操作。
        // 统一资源定位器（URL）和统一资源命名（URN）都是URI的一种。
        Uri uri = Uri.parse(scanResult);
        String scheme = uri.getScheme();
        DebugLog.d(TAG, "scheme = " + scheme);
        String host = uri.getHost();
        DebugLog.d(TAG, "host = " + host);

        // 解析咱们自己的二维码
        if ("zhongketang".equals(scheme) && "app.example".equals(host)) {

            // Only this exact scheme and host count as the app's own code; action and invite_code
            // are read here only to be logged.
            String action = uri.getQueryParameter("action");
            DebugLog.d(TAG, "action = " + action);
            String taskId = uri.getQueryParameter("task_id");
            DebugLog.d(TAG, "taskId = " + taskId);
            String invite_code = uri.getQueryParameter("invite_code");
            DebugLog.d(TAG, "invite_code = " + invite_code);

            // A task_id that is missing, empty or the literal text "null" is rejected with the
            // invalid-code toast.
            if (TextUtils.isEmpty(taskId) || "null".equals(taskId)) {// task_id = "null"
                CustomToast.makeText(activity, "无效的二维码", 3000L).show();
            } else {
                try {
                    Integer.parseInt(taskId);
                } catch (Exception e) {
                    // 说明不是合格的二维码
                }
            }

        } else {
            // 无效的二维码
            CustomToast.makeText(activity, "无效的二维码", 3000L).show();
        }
    }
}
