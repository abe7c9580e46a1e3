/*
 * Sends the phone, the new password and the verification code in one web call and shows the
 * progress dialog while it runs. A success notifies the listener without reading the response
 * body. A failure hides the dialog and shows the error text as a toast.
 */
package com.bratezo.patient.business.forgetresetpwd;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

/**
 * 重置密码
 */
public class ForgetResetPwdRequest extends HttpBaseRequest<ForgetResetPwdRequestListener> {

    public ForgetResetPwdRequest(Activity context, ForgetResetPwdRequestListener requestListener) {
        super(context, requestListener);
    }
    
    /**
     * 重置密码
     * @param phone
     *         手机号码
     * @param pwd
     *         新密码明文密码
     * @param code
     *         验证码
     */
    public void resetPassWord(String phone, String pwd, String code){
        HttpWebService.getInstance().resetPassWord(phone, pwd, code, new HttpCallback() {
            
            @Override
            public void onStart() {
                dialogOn();
            }
            
            @Override
            public void onSuccess(String tag) {
                // The tag body is ignored here, so any success reply counts as a completed reset.
                dialogOff();
                mRequestListener.onResetPwdSuccess();
            }
            
            @Override
            public void onFailure(String error) {
                dialogOff();
                showToast(error);
            }
        });
    }
}
