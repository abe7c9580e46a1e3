/*
 * Requests an SMS verification code for a phone number and reports back only the last four digits
 * of the number in the reply. The dialog is shown for the duration of the call. A reply without a
 * usable phoneNumber field, or one that fails to parse, produces a toast instead of a listener
 * call.
 */
package com.bratezo.patient.business.forgetgetpwd;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.patient.framwork.utils.StringUtils;

import org.json.JSONException;

/**
 * 重置密码-获取验证码
 */
public class ForgetPwdRequest extends HttpBaseRequest<ForgetPwdRequestListener> {

    public ForgetPwdRequest(Activity context, ForgetPwdRequestListener requestListener) {
        super(context, requestListener);
    }

    /**
     * 获取验证码
     * 
     * @param phone
     *        手机号码
     */
    public void getVerification(String phone) {
        HttpWebService.getInstance().getVerification(phone, "1", new HttpCallback() {

            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String tag) {
                dialogOff();
                try {
                    // Reads the phoneNumber field from the response JSON text as a String; a
                    // JSONException jumps to the catch, which shows the same failure toast.
                    String jsonString = JsonUtils.parseObject(tag, "phoneNumber", String.class);
                    if (StringUtils.isNull(jsonString)) {
                        showToast("获取短信验证码失败");
                        return;
                    }
                    // Keeps the last four characters, so a reply of "12345678901" passes "8901".
                    mRequestListener.onGetVerificationSuccess(jsonString.substring(jsonString.length() - 4, jsonString.length()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取短信验证码失败");
                }
            }

            @Override
            public void onFailure(String error) {
                dialogOff();
                showToast(error);
            }
        });
    }

}
