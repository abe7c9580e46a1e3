/*
 * Loads one page of YixuehuiBean items filtered by illness name and passes the list parsed from
 * the "arr" field to the listener. A JSON error and a network failure both end in
 * onYixuehuiFailure, so the fragment can stop its refresh. Only a network failure also shows a
 * toast.
 */
package com.bratezo.patient.business.aishaguan;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class YixuehuiRequest extends HttpBaseRequest<YixuehuiRequestListener> {
    public YixuehuiRequest(Activity activity, YixuehuiRequestListener requestListener) {
        super(activity, requestListener);
    }

    public void getYixuehuiList(final int pageNum,String cmIllnessName){
        HttpWebService.getInstance().getYixuehuiList(pageNum,cmIllnessName, new HttpCallback() {
            @Override
            public void onStart() {
                // Only the first page, including every new search, shows the blocking dialog.
                // dialogOff still runs for every page.
                if (pageNum == 1){
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<YixuehuiBean> list = JsonUtils.parseArray(data, "arr", YixuehuiBean.class);
                    mRequestListener.onYixuehuiSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported to the listener with no toast.
                    mRequestListener.onYixuehuiFailure();
                }
            }

            @Override
            public void onFailure(String message) {
                dialogOff();
                showToast(message);
                mRequestListener.onYixuehuiFailure();
            }
        });
    }
}
