/*
 * Wraps the two network calls for the appointment screen: fetching one appointment's detail and
 * refunding it. Each call shows a progress dialog on start and hides it on success or failure. On
 * failure it shows the server message as a toast. On success it reports through the listener given
 * to the constructor.
 */
package com.bratezo.patient.business.advancesuccess;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

public class AdvanceSuccessRequest extends HttpBaseRequest<AdvanceSuccessRequestListener> {

    public AdvanceSuccessRequest(Activity activity, AdvanceSuccessRequestListener requestListener) {
        super(activity, requestListener);
    }

    public void getAdvanceDetail(String id){
        HttpWebService.getInstance().advanceCode(id, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                // If parsing yields null, the listener is not called. The activity keeps its empty
                // views, and only the toast appears.
                AdvanceDetailBean bean = JsonUtils.parseObject(data, AdvanceDetailBean.class);
                if (null == bean){
                    showToast("获取预约单失败");
                } else {
                    mRequestListener.onGetAdvanceSuccess(bean);
                }
            }

            @Override
            public void onFailure(String message) {
                dialogOff();
                showToast(message);
            }
        });
    }

    public void refundAdvance(String id){
        HttpWebService.getInstance().refundAdvance(id, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                // The response body is ignored; any success callback counts as a completed refund.
                mRequestListener.onRefundAdvanceSuccess();
            }

            @Override
            public void onFailure(String message) {
                dialogOff();
                showToast(message);
            }
        });
    }

}
