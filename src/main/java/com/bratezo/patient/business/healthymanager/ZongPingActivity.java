/*
 * Shows a report screen that pairs a WebView chart with a list of ArrBean rows, both filled by one
 * summary request. initView builds the list and its adapter on a shared mList, configures the
 * WebView and then calls getData. On a successful response, getData loads the chart page and
 * appends the rows to mList.
 */
package com.bratezo.patient.business.healthymanager;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.healthymanager.request.HealthyRequest;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class ZongPingActivity extends BaseActivity {
    private MyListView mListView;
    private List<SelfratehealthEntity.Data.ArrBean> mList;
    private PatientDetailAdapter mAdapter;
    private WebView mWebView;

    @Override
    protected int setContentView() {
        return R.layout.activity_patient_detail;
    }

    @Override
    protected void initView() {
        // The title string is shown as is in the screen header.
        initTitle("体检报告");
        mListView = (MyListView) findViewById(R.id.listview);
        mList = new ArrayList<>();
        mAdapter = new PatientDetailAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled so the loaded report page can run its scripts. The wide-viewport
        // and overview settings scale that page to fit the screen width.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the page signals "back" by navigating to a URL ending in "back"
                if (url.endsWith("back")) {
                    // Closing the activity ends the screen. Returning false lets the WebView
                    // itself handle every other URL.
                    finish();
                    return false;
                } else {
                    return false;
                }

            }
        });

        // The request is fired from initView, so the list and adapter it writes into already exist
        // when the response arrives.
        getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEventBusListener(EventAction action) {

    }

    public void getData() {
        HealthyRequest.selfratehealth(null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                SelfratehealthEntity response = MyRequestCallBack.parseJSON(
                        stringResponseInfo, SelfratehealthEntity.class);
                // The rest runs only when MyRequestCallBack.onSuccess returns true for the parsed
                // response; otherwise the screen stays empty.
                if (MyRequestCallBack.onSuccess(response, ZongPingActivity.this)) {
                    SelfratehealthEntity.Data data = response.getData();
                    if (data == null)
                        return;
                    // The chart URL from the response is treated as a path and appended to the
                    // configured host URL.
                    mWebView.loadUrl(API.getInstance().getConfig().getHostUrl() + data.getChartReportUrl());
                    // The rows are appended to the same list the adapter was built on.
                    // notifyDataSetChanged is what makes the ListView redraw with them.
                    mList.addAll(data.getArr());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, ZongPingActivity.this);
            }
        });
    }
}
