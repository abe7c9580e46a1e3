/*
 * Fetches one page of evaluations and parses the "arr" array of the JSON reply into beans for the
 * list screen. The progress dialog appears only for the first page, so loading later pages does
 * not block the list. Each outcome, including a reply that fails to parse, ends in exactly one
 * listener callback.
 */
package com.bratezo.patient.business.evaluatelist;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 评论列表请求
 */
public class EvaluateListRequest extends HttpBaseRequest<EvaluateListRequestListener> {

    public EvaluateListRequest(Activity activity, EvaluateListRequestListener requestListener) {
        super(activity, requestListener);
    }

    public void getEvaluateList(final int pageNum) {
        HttpWebService.getInstance().getEvaluateList(pageNum,
                new HttpCallback() {
                    @Override
                    public void onStart() {
                        // Only page 1 shows the blocking dialog; later pages rely on the list's
                        // own loading indicator.
                        if (pageNum == 1) dialogOn();
                    }

                    @Override
                    public void onSuccess(String json) {
                        dialogOff();
                        try {
                            // The beans are read from the "arr" key of the response; any other
                            // shape makes the parser throw.
                            List<EvaluateListBean> list = JsonUtils.parseArray(json, "arr", EvaluateListBean.class);
                            mRequestListener.onEvaluateDoctorListSuccess(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error is treated like a network failure, so the screen still
                            // stops its refresh indicator.
                            mRequestListener.onEvaluateDoctorListFailure();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        dialogOff();
                        showToast(errorMsg);
                        // The toast shows the server's message, and the listener is told so that
                        // the refresh indicator stops.
                        mRequestListener.onEvaluateDoctorListFailure();
                    }
                });
    }
}
