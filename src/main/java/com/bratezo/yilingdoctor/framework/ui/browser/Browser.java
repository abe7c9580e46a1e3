/*
 * Starts the in-app browser either as an activity or as an embedded fragment, packing the same
 * four values into a Bundle under fixed keys that the receiving screen reads back.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class Browser {

	private Browser(){
		
	}
	
	/**
	 * Same as the five-argument form, with a null cookie.
	 */
	public static void startBrowserActivity(Activity activity, boolean needBackBtn, String titleText, String url){
		startBrowserActivity(activity, needBackBtn, titleText, url, null);
	}
	
	public static void startBrowserActivity(Activity activity, boolean needBackBtn, String titleText, String url, String cookie){
		Intent intent = new Intent(activity, BrowserActivity.class);
		
		Bundle args = new Bundle();
		args.putBoolean("needBackBtn", needBackBtn);
		args.putString("title_text", titleText);
		args.putString("url", url);
		args.putString("cookie", cookie);
		
		// The values travel nested under the single extra key args rather than as top-level
		// extras, so the receiver must read them with getBundleExtra.
		intent.putExtra("args", args);
		activity.startActivity(intent);
	}
	
	public static BrowserFragment getBrowserFragment(boolean needBackBtn, String titleText, String paramUrl){
		return getBrowserFragment(needBackBtn, titleText, paramUrl, null);
	}
	
	public static BrowserFragment getBrowserFragment(boolean needBackBtn, String titleText, String paramUrl, String cookie){
		Bundle args = new Bundle();
		args.putBoolean("needBackBtn", needBackBtn);
		args.putString("title_text", titleText);
		args.putString("url", paramUrl);
		args.putString("cookie", cookie);
		BrowserFragment fragment = new BrowserFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
}
