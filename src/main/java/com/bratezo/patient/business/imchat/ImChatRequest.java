/*
 * Lets a patient cancel a prepaid appointment. A confirmation dialog leads to the refund service
 * call, and a progress dialog stays up while the request runs. On success it shows a toast, posts
 * MY_SERVER_CANCEL_ADVANCE and finishes the hosting activity; on failure it shows the failure
 * reason as a toast.
 */
package com.bratezo.patient.business.imchat;

import android.app.Activity;
import android.view.View;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

public class ImChatRequest extends HttpBaseRequest{
    public ImChatRequest(Activity activity) {
        super(activity, null);
    }

    public void showTuikuanDialog(final String appointmentId) {
        // The refund request starts only from the positive button; closing the dialog any other
        // way sends nothing.
        new AlertDialog(mContext).setTitle("确定要取消本次预约？").setMsg("取消后金额会返回原支付方式").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuikuan(appointmentId);
            }
        }).setNegativeButton("", null).show();
    }

    /**
     * Each confirm click sends a new refund request for the given appointment id.
     */
    private void tuikuan(String appointmentId) {
        HttpWebService.getInstance().refundAdvance(appointmentId, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String result) {
                dialogOff();
                showToast("退款成功");
                // The event is posted before finish(), so subscribers can refresh before this
                // screen closes.
                EventBusManager.getInstance().post(EventType.MY_SERVER_CANCEL_ADVANCE);
                mContext.finish();
            }

            @Override
            public void onFailure(String reason) {
                // The progress dialog is closed on both paths, so the screen does not stay blocked
                // after a failed refund.
                dialogOff();
                showToast(reason);
            }
        });
    }

}
