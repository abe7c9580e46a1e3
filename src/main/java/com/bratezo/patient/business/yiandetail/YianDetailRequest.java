/*
 * Fetches one medical record through HttpWebService and passes the parsed result to the listener
 * given at construction. A progress dialog is shown when the call starts and closed on success or
 * failure; on failure only an error toast appears and the listener is not called.
 */
package com.bratezo.patient.business.yiandetail;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

public class YianDetailRequest extends HttpBaseRequest<YianDetailRequestListener> {
    public YianDetailRequest(Activity activity, YianDetailRequestListener yianDetailRequestListener) {
        super(activity, yianDetailRequestListener);
    }

    /**
     * 获取医案详细信息
     * @param medicalRecordId 医案id
     */
    public void getMedicalRecordDetail(String medicalRecordId) {
        HttpWebService.getInstance().getMedicalRecordDetail(medicalRecordId, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String content) {
                dialogOff();
                // YianDetailActivity checks the parsed value for null before using it.
                mRequestListener.onYianSuccess(JsonUtils.parseObject(content, YianDetailBean.class));
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                dialogOff();
            }
        });
    }
}
