/*
 * Embeds the browser inside another screen, creating its view and adapter on the first lazy start
 * from the bundle built by Browser.getBrowserFragment. Back handling steps through page history
 * and, once none is left, passes the back press to the host activity.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.app.Activity;
import android.view.View;

import com.bratezo.yilingdoctor.framework.ui.LazyFragment;

public final class BrowserFragment extends LazyFragment implements IBrowser{
	
	private BrowserViewAdapter browserViewAdapter;

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		// Because of the null check, only the first lazy start builds the view and adapter; later
		// starts reuse them.
		if (browserViewAdapter == null) {
			getContentView().hideHeadView();
			BrowserView browserView = new BrowserView(getActivity());
			browserView.setLeftBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLeftBtnClick();
				}
			});
			addContentView(browserView);
			browserViewAdapter = new BrowserViewAdapter(BrowserFragment.this, browserView, getArguments());
		}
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
		if(browserViewAdapter != null && canGoBack()){
			browserViewAdapter.handleBack();
		}else{
			Activity activity = getActivity();
			// Skipped when the fragment has no host activity or the host is already finishing.
			if(activity != null && !activity.isFinishing()){
				activity.onBackPressed();
			}
		}
	}
	
	@Override
	public boolean canGoBack() {
		if(browserViewAdapter != null){
			return browserViewAdapter.canGoBack();
		}
		return false;
	}
}
