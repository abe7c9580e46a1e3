/*
 * Hosts an H5 page in a WebView under a title bar. startActivity packs the title, page address and
 * optional share address into extras, and initData copies them into protected fields that
 * subclasses can fill their own way. initView sets the title, wires the 分享 menu only when a share
 * address exists, configures the WebView and loads the page. The WebViewClient from setUpWebView
 * catches the page's own navigation: a path ending in /back closes the screen and one ending in
 * /relogin posts INTENT_LOGIN. Back first walks WebView history.
 */
package com.bratezo.patient.global.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;

/**
 * Shows an H5 page under the title bar. With a share address the title bar offers 分享, which hands
 * the address to the system share sheet. Pages leave through the path /back and ask for a new login
 * through /relogin.
 */
public class WebActivity extends BaseActivity {

    /**
     * Extra keys are shared with subclasses, which build their own intents and send them through
     * start.
     */
    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_SHARE_URL = "shareUrl";

    /**
     * These fields are null when the matching extra was not given.
     */
    protected String mTitle;
    protected String mUrl;
    protected String mShareUrl;
    /**
     * Assigned in initView; onBackPressed and onDestroy check it for null because it stays null
     * until then.
     */
    protected WebView mWebView;

    /**
     * Passes a null share address, so the screen shows no 分享 menu.
     */
    public static void startActivity(Context context, String title, String url) {
        startActivity(context, title, url, null);
    }

    public static void startActivity(Context context, String title, String url, String shareUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHARE_URL, shareUrl);
        start(context, intent);
    }

    /**
     * Adds NEW_TASK when the context is not an Activity (e.g. the application).
     */
    protected static void start(Context context, Intent intent) {
        // Without this flag, startActivity from a non-Activity context fails, because there is no
        // task to place the screen in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_web_patient;
    }

    @Override
    protected void initData() {
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mShareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);
    }

    @Override
    protected void initView() {
        // initTitle receives "" instead of null when no title extra was supplied.
        initTitle(mTitle == null ? "" : mTitle);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the menu unset.
        if (!TextUtils.isEmpty(mShareUrl)) {
            mTvMenu.setText("分享");
            mTvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are read at click time, not captured when the listener is
                    // created.
                    share(mContext, mTitle, mShareUrl);
                }
            });
        }
        mWebView = (WebView) findViewById(R.id.web_webview);
        setUpWebView(this, mWebView);
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * JavaScript and DOM storage on; links stay in the view, except /back (closes the screen) and
     * /relogin (asks for a new login).
     */
    protected static void setUpWebView(final Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a wide viewport and overview mode, a page with a viewport meta tag lays out at
        // device width, and a page without one is zoomed out to fit.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String path = Uri.parse(url).getPath();
                if (path != null && path.endsWith("/back")) {
                    activity.finish();
                    // Returning true stops the WebView from loading the intercepted address.
                    return true;
                } else if (path != null && path.endsWith("/relogin")) {
                    EventBusManager.getInstance().post(EventType.INTENT_LOGIN);
                    return true;
                }
                // Returning false lets the WebView load every other address itself, keeping links
                // inside the view instead of opening a browser.
                return false;
            }
        });
    }

    protected static void share(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + " ") + url);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page while the WebView has history, and closes the screen
        // only when none is left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView's resources; the null check covers a screen destroyed before
            // initView ran.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }
}
