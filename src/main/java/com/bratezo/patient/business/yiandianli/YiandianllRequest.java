/*
 * Loads one page of medical records for a given uid through HttpWebService and reports the result
 * to the listener given at construction. The loading dialog is shown only for page 1. A success
 * body is parsed from its "arr" array into YiandianliBean objects. A JSON parse error and a
 * transport failure both end in onYiandianliFailure; a transport failure first shows its message
 * as a toast.
 */
package com.bratezo.patient.business.yiandianli;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class YiandianllRequest extends HttpBaseRequest<YiandianllRequestListener> {

    public YiandianllRequest(Activity context, YiandianllRequestListener requestListener) {
        super(context, requestListener);
    }

    public void getMedicalRecordList(String uid, final int pageNum) {
        HttpWebService.getInstance().getMedicalRecordList(uid, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                // Later pages load without the blocking dialog.
                if (pageNum == 1) dialogOn();
            }

            @Override
            public void onSuccess(String t) {
                // The dialog is closed before parsing, so it closes whether parsing succeeds or
                // throws.
                dialogOff();
                try {
                    List<YiandianliBean> list = JsonUtils.parseArray(t, "arr", YiandianliBean.class);
                    mRequestListener.ongetYiandianliSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onYiandianliFailure();

                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogOff();
                showToast(strMsg);
                mRequestListener.onYiandianliFailure();
            }
        });
    }
}
