/*
 * Runs the registration screen's server work as chains of HttpWebService calls, in which each
 * success callback starts the next call and every failure callback hides the progress dialog and
 * shows the server's message. Sending a code goes checkPhone(phone) then getVerification, which
 * passes the last four digits of the returned number to the listener. Registering goes
 * checkLoginName, then the seven-argument checkPhone, then checkverifycode, then register, which
 * notifies the listener on success. The dialog is shown in the onStart of getVerification and
 * checkLoginName and hidden only when a chain ends, so it stays up through the steps in between.
 */
package com.bratezo.patient.business.register;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends HttpBaseRequest<RegisterRequestListener> {
    public RegisterRequest(Activity activity, RegisterRequestListener requestListener) {
        super(activity, requestListener);
    }

    /**
     * First step of sending a code; the dialog is not shown here but by getVerification once this
     * call succeeds.
     */
    public void checkPhone(final String phone) {
        HttpWebService.getInstance().checkPhone(phone, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                getVerification(phone);
            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }

    public void getVerification(String phone) {
        HttpWebService.getInstance().getVerification(phone, "2", new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String response) {
                dialogOff();
                try {
                    // optString returns an empty string when "phoneNumber" is absent, so a missing
                    // field reaches the isNull check instead of throwing.
                    JSONObject jsonObject = new JSONObject(response);
                    String phoneNumber = jsonObject.optString("phoneNumber");
                    if (StringUtils.isNull(phoneNumber)) {
                        showToast("获取短信验证码失败");
                    } else {
                        // Only the last four characters are passed on, e.g. "13812345678" yields
                        // "5678".
                        mRequestListener.onGetVerificationSuccess(phoneNumber
                                .substring(phoneNumber.length() - 4, phoneNumber.length()));
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON ends the chain with the same failure
                    // toast; the dialog has already been hidden.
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

    /**
     * Entry point of registration: only loginname goes to this first server call, and the other
     * values are carried down the chain as captured parameters.
     */
    public void checkLoginName(final String name, final String loginname, final String phone, final String code, final String password,
                               final String sex, final String birthday) {
        HttpWebService.getInstance().checkLoginName(loginname, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String response) {
                checkPhone(name,loginname, phone, code, password, sex, birthday);
            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Makes the same server call as the one-argument checkPhone, but on success it continues the
     * registration chain instead of requesting a code.
     */
    public void checkPhone(final String name,final String loginname, final String phone, final String code, final String password, final String sex,
                           final String birthday) {
        HttpWebService.getInstance().checkPhone(phone, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                checkverifycode(name,loginname, phone, code, password, sex, birthday);
            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }

    /**
     * The only step that uses code; it is not passed on to register.
     */
    public void checkverifycode(final String name,final String loginname, final String phone, final String code, final String password, final String sex, final String birthday) {
        HttpWebService.getInstance().checkverifycode(phone, code, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                register(name,loginname, phone, password, sex, birthday);
            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }

    public void register(String name,String loginname, String phone, String password, String sex, String birthday) {
        HttpWebService.getInstance().register(name,loginname, phone, password, sex, birthday, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                dialogOff();
                // The dialog is hidden before the listener is notified, since in RegisterActivity
                // that call closes the screen.
                mRequestListener.onRegisterSuccess();

            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }


}
