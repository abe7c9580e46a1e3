/*
 * Wraps the three server calls the case upload screen needs: a batch upload of case photos, a
 * single upload for one numbered picture slot, and the consultation save. Each one shows the
 * loading dialog while it runs and reports success to the listener. A failure shows a toast and
 * calls no listener method, so the upload chain stops at that step.
 */
package com.bratezo.patient.business.uploadcase;

import android.app.Activity;
import android.text.TextUtils;

import com.bratezo.patient.business.advanceserver.AdvanceServerRequestBean;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.http.UploadCallback;
import com.bratezo.patient.framwork.http.UploadManager;
import com.bratezo.yilingdoctor.business.common.API;

import java.util.List;

public class UploadCaseRequest extends HttpBaseRequest<UploadCaseRequestListener> {
    public UploadCaseRequest(Activity activity, UploadCaseRequestListener uploadCaseRequestListener) {
        super(activity, uploadCaseRequestListener);
    }

    public void uploadImg(List<String> list) {
        UploadManager.getInstance().uploadImgs(list, new UploadCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String fromJson) {
                dialogOff();
                // The raw response body is passed on as the case URL.
                mRequestListener.onUploadCaseSuccess(fromJson);
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
            }
        });
    }

    public void uploadImgs(String image, final String type) {
        // The slot number is stored in settings under "uploadnamenum" before the empty check, so
        // it is updated even for skipped slots.
        API.getInstance().getSetting().setSetting("uploadnamenum", type);
        // An empty path skips the network and calls back synchronously with an empty URL, which
        // keeps the chain moving.
        if (TextUtils.isEmpty(image)) {
            mRequestListener.onUploadImages(type, "");
            return;
        }
        UploadManager.getInstance().uploadImg(image, new UploadCallback() {
            @Override
            public void onStart() {
                dialogOn();

            }

            @Override
            public void onSuccess(String fromJson) {
                dialogOff();
                // The response body becomes that slot's URL and is tagged with the same type, so
                // the activity knows which step finished.
                mRequestListener.onUploadImages(type, fromJson);
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);

            }
        });

    }

    /**
     * 保存云视诊
     *
     * @param advanceServerRequestBean
     */
    public void saveAdvance(AdvanceServerRequestBean advanceServerRequestBean) {
        HttpWebService.getInstance().saveAdvance(advanceServerRequestBean, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String fromJson) {
                dialogOff();
                mRequestListener.onSaveAdvanceSuccess();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                dialogOff();
            }
        });
    }
}
