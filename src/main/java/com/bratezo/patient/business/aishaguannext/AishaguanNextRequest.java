/*
 * Runs one page request for the list and turns its outcome into listener callbacks. A loading
 * dialog appears only for page 1. A successful result has its "arr" array parsed into
 * AishguanNextBean objects. A parse error and a network failure both end in onAishaguanFailure,
 * and a network failure also shows its message as a toast.
 */
package com.bratezo.patient.business.aishaguannext;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class AishaguanNextRequest extends HttpBaseRequest<AishaguanNextRequestListener> {
    public AishaguanNextRequest(Activity context, AishaguanNextRequestListener listener) {
        super(context, listener);
    }

    public void getAishaguanNextList(int type,String classifyId, final int pageNum) {
        HttpWebService.getInstance().getAishaguanNextList(type,classifyId,"",pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                // Later pages load without the blocking dialog.
                if (pageNum == 1)
                    dialogOn();
            }

            @Override
            public void onSuccess(String result) {
                // The dialog is closed before parsing, so it is gone even when parsing throws.
                dialogOff();
                try {
                    List<AishguanNextBean> mList = JsonUtils.parseArray(result,"arr",AishguanNextBean.class);
                    mRequestListener.onAishaguanSuccess(mList);
                } catch (JSONException e) {
                    e.printStackTrace();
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
