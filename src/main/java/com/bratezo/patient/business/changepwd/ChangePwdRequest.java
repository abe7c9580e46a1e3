/*
 * Wraps the password-change web call. It forwards both passwords to HttpWebService and ties the
 * callback stages to the base request's loading dialog. The dialog opens on start and closes on
 * either outcome. Success reports the new password to the listener, and failure only shows the
 * server's message.
 */
package com.bratezo.patient.business.changepwd;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

/**
 * changePwd接口
 */
public class ChangePwdRequest extends HttpBaseRequest<ChangePwdRequestListener> {

    public ChangePwdRequest(Activity activity, ChangePwdRequestListener requestListener) {
        super(activity, requestListener);
    }

    /**
     * newPwd is final so the anonymous callback can pass it back. The response body itself is
     * ignored on success.
     */
    public void changePwd(String oldPwd, final String newPwd) {
        HttpWebService.getInstance().changePwd(oldPwd, newPwd, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String response) {
                dialogOff();
                mRequestListener.onChangePwdSuccess(newPwd);
            }

            @Override
            public void onFailure(String errMsg) {
                dialogOff();
                showToast(errMsg);
            }
        });
    }
}
