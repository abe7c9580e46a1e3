/*
 * Loads one page of items of a given type and passes the list parsed from the "arr" field to the
 * listener. A JSON error and a network failure both end in onAishaguanFailure, so the fragment can
 * stop its refresh either way. Only a network failure also shows a toast.
 */
package com.bratezo.patient.business.aishaguan;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class AishaguanRequest extends HttpBaseRequest<AishaguanRequestListener> {
    public AishaguanRequest(Activity activity, AishaguanRequestListener requestListener) {
        super(activity, requestListener);
    }

    public void getAishaguanList(final int type, final int pageNum){
        HttpWebService.getInstance().getAishaguanList(type, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                // Only the first page shows the blocking dialog, and later pages load without it.
                // dialogOff is still called for every page.
                if (pageNum == 1){
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<AishaguanBean> list = JsonUtils.parseArray(data, "arr", AishaguanBean.class);
                    mRequestListener.onAishaguanSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported to the listener with no toast.
                    mRequestListener.onAishaguanFailure();
                }
            }

            @Override
            public void onFailure(String message) {
                dialogOff();
                showToast(message);
                mRequestListener.onAishaguanFailure();
            }
        });
    }

}
