/*
 * Wraps the HttpWebService logout call. onStart calls dialogOn, success calls dialogOff and then
 * onLogOutSuccess, and failure calls dialogOff and shows the message with showToast without
 * notifying the listener.
 */
package com.bratezo.patient.business.setting;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

public class SettingRequest extends HttpBaseRequest<SettingRequestListener> {
    public SettingRequest(Activity activity, SettingRequestListener requestListener) {
        super(activity, requestListener);
    }

    /**
     * Takes no arguments, and the data the service returns on success is ignored.
     */
    public void logOut() {
        HttpWebService.getInstance().logOut(new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                mRequestListener.onLogOutSuccess();
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
            }
        });
    }
}
