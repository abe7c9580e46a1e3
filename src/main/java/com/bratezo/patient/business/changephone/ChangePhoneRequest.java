/*
 * Makes two server calls for changing the phone number. Each shows a progress dialog from onStart
 * until it succeeds or fails, and shows failures as a toast. sendCode asks for a code with the
 * fixed type "3" and reports only the last four characters of the number in the reply. changePhone
 * ignores the reply body and reports the number it was given.
 */
package com.bratezo.patient.business.changephone;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.patient.framwork.utils.StringUtils;

import org.json.JSONException;

public class ChangePhoneRequest extends HttpBaseRequest<ChangePhoneRequestListener> {

    public ChangePhoneRequest(Activity activity, ChangePhoneRequestListener requestListener) {
        super(activity, requestListener);
    }

    public void sendCode(final String phone) {
        HttpWebService.getInstance().getVerification(phone, "3", new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String content) {
                dialogOff();
                try {
                    // A missing or empty phoneNumber field, or a JSONException, ends in the same
                    // toast and the listener is not called.
                    String phoneNumber = JsonUtils.parseObject(content, "phoneNumber", String.class);
                    if (StringUtils.isNull(phoneNumber)) {
                        showToast("获取短信验证码失败");
                        return;
                    }
                    int length = phoneNumber.length();
                    // Keeps the last four characters, so "12345678901" becomes "8901".
                    String substring = phoneNumber.substring(length - 4, length);
                    mRequestListener.onGetVerificationSuccess(substring);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取短信验证码失败");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }

    public void changePhone(final String phone, String code) {
        HttpWebService.getInstance().changePhone(phone, code, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String content) {
                dialogOff();
                // The final parameter lets this callback report the submitted number without
                // reading the response.
                mRequestListener.onChangePhoneSuccess(phone);
            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }
}
