/*
 * Loads one page of complaint records for the logged-in user through HttpWebService and reports it
 * to the listener. The uid is taken from UserManager on each call, not passed in. Page 1 shows the
 * loading dialog. The "arr" array of the body is parsed into ZhusuBean objects. Parse errors and
 * transport failures both end in onGetZhusuListFailure, and a transport failure shows its message
 * as a toast first.
 */
package com.bratezo.patient.business.zhusu;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class ZhusuRequest extends HttpBaseRequest<ZhusuRequestListener> {

    public ZhusuRequest(Activity context, ZhusuRequestListener requestListener) {
        super(context, requestListener);
    }

    public void getZhusuList(final int pageNum) {
        // getUserBean() is dereferenced directly, so a user bean must exist before the list is
        // requested.
        String uid = UserManager.getInstance().getUserBean().getId();
        HttpWebService.getInstance().getZhusuList(uid, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                // Only the first page shows the blocking dialog.
                if (pageNum == 1) dialogOn();
            }

            @Override
            public void onSuccess(String t) {
                // Closed before parsing, so the dialog goes away even when the JSON is malformed.
                dialogOff();
                try {
                    List<ZhusuBean> list = JsonUtils.parseArray(t, "arr", ZhusuBean.class);
                    mRequestListener.onGetZhusuListSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onGetZhusuListFailure();

                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogOff();
                showToast(strMsg);
                mRequestListener.onGetZhusuListFailure();
            }
        });
    }
}
