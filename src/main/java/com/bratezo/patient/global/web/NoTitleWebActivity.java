package com.bratezo.patient.global.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bratezo.patient.R;

/**
 * An H5 page filling the screen, without title bar; the page leaves through /back or the Back key.
 */
public class NoTitleWebActivity extends WebActivity {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, NoTitleWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        start(context, intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_web_notitle_patient;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_webview);
        setUpWebView(this, mWebView);
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
