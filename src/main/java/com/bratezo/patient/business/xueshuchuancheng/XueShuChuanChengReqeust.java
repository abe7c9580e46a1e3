/*
 * Wraps two network calls and forwards their results to the XueShuChuanChengReqeustListener passed
 * to the constructor. getResourceData fetches one page of a doctor's resources and parses the
 * "arr" JSON array into ResourceBean objects. download fetches a file through DownLoadManager and
 * passes the resulting string on as a path. Both hide the base progress dialog on success and on
 * failure.
 */
package com.bratezo.patient.business.xueshuchuancheng;

import android.app.Activity;

import com.bratezo.patient.business.resource.ResourceBean;
import com.bratezo.patient.framwork.http.DownLoadManager;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class XueShuChuanChengReqeust extends HttpBaseRequest<XueShuChuanChengReqeustListener> {
    public XueShuChuanChengReqeust(Activity activity, XueShuChuanChengReqeustListener listener) {
        super(activity, listener);
    }

    public void getResourceData(String doctorId, int type, final int pageNum) {
        HttpWebService.getInstance().getDoctorResourece(doctorId, type, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                // Only the first page shows the progress dialog. Later pages load without it, and
                // dialogOff runs either way.
                if(pageNum==1){
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String obj) {
                dialogOff();
                List<ResourceBean> listArr = null;
                try {
                    // On a JSONException listArr stays null, and the listener still receives that
                    // null.
                    listArr = JsonUtils.parseArray(obj, "arr", ResourceBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mRequestListener.onResoureceSuccess(listArr);
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
                mRequestListener.onResourceFailure();
            }
        });
    }

    public void download(String url, String fileName) {
        DownLoadManager.getInstance().download(url, fileName, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String obj) {
                dialogOff();
                // The success string is handed on as the saved file's path.
                mRequestListener.onDownloadSuccess(obj);
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                // A failed download only shows a toast; the listener is not notified.
                showToast(msg);
            }
        });
    }

}
