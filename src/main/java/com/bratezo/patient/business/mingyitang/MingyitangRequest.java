/*
 * Fetches one page of doctors through the shared web service and passes the parsed list, or a
 * failure, to the listener given at construction. The progress dialog opens only when page 1
 * starts. Success and failure both close it. A parse error reaches the same failure callback as a
 * network error, but without a toast.
 */
package com.bratezo.patient.business.mingyitang;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class MingyitangRequest extends HttpBaseRequest<MingyitangRequestListener> {

    public MingyitangRequest(Activity activity, MingyitangRequestListener listener) {
        super(activity, listener);
    }

    public void getDoctorList(final int type, final int pageNum, final String search) {
        HttpWebService.getInstance().getDoctorList(type, pageNum, search, new HttpCallback() {
            @Override
            public void onStart() {
                // Later pages load without a blocking dialog. dialogOff is still called for every
                // page, including pages where no dialog was opened.
                if (pageNum == 1) {
                    MingyitangRequest.this.dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                MingyitangRequest.this.dialogOff();
                try {
                    // The doctor array is read from the "arr" key of the response body. A
                    // JSONException here is printed and then reported through onGetDoctorFialure.
                    List<DoctorBean> list = JsonUtils.parseArray(data, "arr", DoctorBean.class);
                    mRequestListener.onGetDoctorListSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onGetDoctorFialure();
                }
            }

            @Override
            public void onFailure(String message) {
                MingyitangRequest.this.dialogOff();
                MingyitangRequest.this.showToast(message);
                mRequestListener.onGetDoctorFialure();
            }
        });
    }
}
