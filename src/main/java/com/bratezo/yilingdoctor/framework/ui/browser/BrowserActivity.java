/*
 * Hosts a full-screen browser view and hands it to a BrowserViewAdapter built from the args
 * bundle, forwarding page loading, script and back-navigation calls to that adapter. Back handling
 * steps through page history first and finishes the activity once nothing is left. When a result
 * reports no image, it also answers the pending file-path callbacks held in static fields of
 * BrowserView.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;

/**
 * 浏览网页Activity
 *
 */
public class BrowserActivity extends BaseActivity implements IBrowser{
	private static final String TAG = "BrowserActivity";
	
	BrowserView browserView;
	
	private BrowserViewAdapter browserViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.d(TAG, "onCreate()");
		browserView = new BrowserView(this);
		browserView.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftBtnClick();
			}
		});
		setContentView(browserView);
		
		// The adapter is created after setContentView and reads the bundle that
		// Browser.startBrowserActivity stored under args.
		browserViewAdapter = new BrowserViewAdapter(BrowserActivity.this, browserView, getIntent().getBundleExtra("args"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent == null){
			return;
		}
		// When the returned intent sets noimage, each pending callback receives null and is then
		// cleared, so the same static callback is not answered twice; other results pass through
		// untouched.
		if (intent.getBooleanExtra("noimage", false)) {
			if (BrowserView.filePathCallback4 != null) {
				BrowserView.filePathCallback4.onReceiveValue(null);
				BrowserView.filePathCallback4 = null;
			}
			if (BrowserView.filePathCallback != null) {
				BrowserView.filePathCallback.onReceiveValue(null);
				BrowserView.filePathCallback = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.d(TAG, "onNewIntent()");
		// A new launch reuses the existing adapter and view, re-initialising them with the new
		// intent's args instead of building a fresh view.
		browserViewAdapter.init(BrowserActivity.this, null, browserViewAdapter.getBrowserView(), intent.getBundleExtra("args"));
	}
	
	@Override
	public void loadUrl(String url) {
		if(browserViewAdapter != null){
			browserViewAdapter.loadUrl(url);
		}
	}
	
	@Override
	public void loadJavaScript(String script, JSResultCallback callback) {
		if(browserViewAdapter != null){
			browserViewAdapter.loadJavaScript(script, callback);
		}
	}
	
	@Override
	public void addJavascriptInterface(String name,
			IJavascriptInterface javascriptInterface) {
		if(browserViewAdapter != null){
			browserViewAdapter.addJavascriptInterface(name, javascriptInterface);
		}
	}

	@Override
	public void onLeftBtnClick() {
		handleBack();
	}
	
	/* 控制webview后退功能 */
	@Override
	public void handleBack() {
		// Steps back in page history while there is some; otherwise, or before the adapter exists,
		// the activity is closed.
		if(browserViewAdapter != null && canGoBack()){
			browserViewAdapter.handleBack();
		}else{
			finish();
		}
	}
	
	@Override
	public boolean canGoBack() {
		if(browserViewAdapter != null){
			return browserViewAdapter.canGoBack();
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the view consumes the key, the activity steps the view back itself and returns true;
		// otherwise the default key handling runs.
		boolean consume = browserView.onKeyDown(keyCode, event);
		if(consume){
			browserView.goBack();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
		return consume;
	}
}
