/*
 * Fetches one page of a hospital's departments and reports the result to
 * DepartmentRequestListener. The response is parsed as the array under the key "arr" into
 * DepartmentBean objects. A parsed list goes to onDepartmentListSuccess. A missing array, a JSON
 * error or a transport failure all end in onDepartmentFailure, and a transport failure also shows
 * its message. onStart does nothing, so no dialog is shown for this call.
 */
package com.bratezo.patient.business.department;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Department  Request
 */
public class DepartmentRequest extends HttpBaseRequest<DepartmentRequestListener> {

    public DepartmentRequest(Activity activity, DepartmentRequestListener requestListener) {
        super(activity, requestListener);
    }

    public void getDepartmentList(String hospitalId, int pageNum) {
        HttpWebService.getInstance().getDepartmentList(hospitalId, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    List<DepartmentBean> arr = JsonUtils.parseArray(response, "arr", DepartmentBean.class);
                    // A null result falls through to the failure call below, so the listener is
                    // never given a null list.
                    if (arr != null) {
                        mRequestListener.onDepartmentListSuccess(arr);
                        return;
                    }
                } catch (JSONException e) {
                    // The exception is only logged, and control continues to onDepartmentFailure.
                    e.printStackTrace();
                }
                mRequestListener.onDepartmentFailure();
            }

            @Override
            public void onFailure(String errMsg) {
                mRequestListener.onDepartmentFailure();
                showToast(errMsg);
            }
        });
    }
}
