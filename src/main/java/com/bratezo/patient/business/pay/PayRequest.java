/*
 * Reports an order's payment status to the server and turns the reply into a PayRequestListener
 * callback, with a progress dialog shown while the call runs.
 */
package com.bratezo.patient.business.pay;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

public class PayRequest extends HttpBaseRequest<PayRequestListener> {
    public PayRequest(Activity activity, PayRequestListener listener) {
        super(activity, listener);
    }

    /**
     * 通知后台订单状态的变更。
     * 1：支付成功
     * 其他：支付失败
     */
    public void notifyAdvance(String advanceId, final String status) {
        HttpWebService.getInstance().notifyAdvance(advanceId, status, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String response) {
                dialogOff();
                // A successful reply gives success only when the status sent was "1"; any other
                // status, or a failed call after its toast, gives onNotifyAdvanceFailure.
                if ("1".equals(status)) {
                    mRequestListener.onNotifyAdvanceSuccess();
                } else {
                    mRequestListener.onNotifyAdvanceFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                dialogOff();
                showToast(result);
                mRequestListener.onNotifyAdvanceFailure();
            }
        });
    }
}
