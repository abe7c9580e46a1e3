/*
 * Runs login as two chained calls: the login call and then, only if it succeeds, queryPatient,
 * whose patient JSON goes to the listener. The progress dialog opens when login starts and stays
 * up across both calls. It closes on either failure, with the message shown as a toast, or after
 * queryPatient succeeds.
 */
package com.bratezo.patient.business.login;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

public class LoginRequest extends HttpBaseRequest<LoginRequestListener> {
    public LoginRequest(Activity activity, LoginRequestListener listener) {
        super(activity, listener);
    }

    public void login(String userName, String passWord) {
        HttpWebService.getInstance().login(userName, passWord, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String response) {
                // The login response body is not used; only the patient query result reaches
                // onLoginSuccess.
                queryPatient();
            }

            @Override
            public void onFailure(String message) {
                dialogOff();
                showToast(message);
            }
        });
    }

    private void queryPatient() {
        HttpWebService.getInstance().queryPatient(null, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String solrjson) {
                dialogOff();
                mRequestListener.onLoginSuccess(solrjson);
            }

            @Override
            public void onFailure(String message) {
                dialogOff();
                showToast(message);
            }
        });
    }
}
