/*
 * Sends a booking for AdvanceServerActivity. saveAdvance passes the request bean to the shared
 * HttpWebService, shows a progress dialog at the start and closes it on either outcome. On
 * success, the response JSON is parsed into a PayBean and handed to the listener's
 * onAdvanceSuccess. On failure, the message is only shown as a toast.
 */
package com.bratezo.patient.business.advanceserver;

import android.app.Activity;

import com.bratezo.patient.business.pay.PayBean;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

public class AdvanceServerRequest extends HttpBaseRequest<AdvanceServerRequestListener> {

    public AdvanceServerRequest(Activity context, AdvanceServerRequestListener listener) {
        super(context, listener);
    }

    public void saveAdvance(AdvanceServerRequestBean bean) {
        HttpWebService.getInstance().saveAdvance(bean, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                PayBean mBean = JsonUtils.parseObject(data, PayBean.class);
                mRequestListener.onAdvanceSuccess(mBean);
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
            }
        });
    }
}
