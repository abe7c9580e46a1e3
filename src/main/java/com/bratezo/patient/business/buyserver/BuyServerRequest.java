/*
 * Sends the booking request. saveAdvance hands the bean to HttpWebService and shows a progress
 * dialog from onStart until success or failure. On success the reply is parsed into a PayBean and
 * given to the listener. On failure the error text is shown as a toast and the listener is not
 * called.
 */
package com.bratezo.patient.business.buyserver;

import android.app.Activity;

import com.bratezo.patient.business.advanceserver.AdvanceServerRequestBean;
import com.bratezo.patient.business.pay.PayBean;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

public class BuyServerRequest extends HttpBaseRequest<BuyServerRequestListener> {

    public BuyServerRequest(Activity activity, BuyServerRequestListener requestListener) {
        super(activity, requestListener);
    }

    public void saveAdvance(AdvanceServerRequestBean bean) {
        HttpWebService.getInstance().saveAdvance(bean, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String content) {
                dialogOff();
                // The whole response body is parsed as one PayBean.
                PayBean payBean = JsonUtils.parseObject(content, PayBean.class);
                mRequestListener.onBuySuccess(payBean);
            }

            @Override
            public void onFailure(String errorMsg) {
                dialogOff();
                showToast(errorMsg);
            }
        });
    }
}
