/*
 * Fetches one page of test results from the web service and hands the parsed rows to the listener.
 * The loading dialog shows only for page 1, so loading later pages does not block the screen. A
 * parse error and a request failure both end in onTestResultListFailure; a request failure also
 * shows a toast with its message.
 */
package com.bratezo.patient.business.testresultlist;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class TestResultListRequest extends HttpBaseRequest<TestResultListRequestListener> {


    public TestResultListRequest(Activity activity, TestResultListRequestListener testResultListRequestListener) {
        super(activity, testResultListRequestListener);
    }

    public void getTestResultList(String testType, final int pageNum) {
        HttpWebService.getInstance().getTestResultList(null, testType, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String fromJson) {
                dialogOff();
                try {
                    // Rows are read from the "arr" array of the response, and a malformed body
                    // falls through to the catch.
                    List<TestResultListBean> list = JsonUtils.parseArray(fromJson, "arr", TestResultListBean.class);
                    mRequestListener.onTestResultListSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onTestResultListFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                mRequestListener.onTestResultListFailure();
                showToast(msg);
            }
        });
    }
}
