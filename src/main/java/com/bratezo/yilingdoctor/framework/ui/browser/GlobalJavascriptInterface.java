/*
 * Holds the host Activity and BrowserView handed over by whichever onCreate overload the host
 * calls, and exposes getToken to page script through the @JavascriptInterface annotation.
 * onDestroy clears both references. The Parcelable part carries no state: writeToParcel writes
 * nothing and CREATOR returns a fresh instance. An unparcelled copy therefore has null references
 * until onCreate runs on it again.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.JavascriptInterface;

public class GlobalJavascriptInterface implements IJavascriptInterface {

    private static final String TAG = GlobalJavascriptInterface.class.getSimpleName();

    @Override
    public void onCreate(BrowserActivity activity, BrowserView browserView, Bundle savedInstanceState) {
        this.activity = activity;
        this.browserView = browserView;
    }

    @Override
    public void onCreate(BrowserFragment fragment, BrowserView browserView, Bundle savedInstanceState) {
        // The Activity is taken from the fragment, so this overload gives a usable reference only
        // while the fragment is attached to an Activity.
        activity = fragment.getActivity();
        this.browserView = browserView;
    }

    @Override
    public void onDestroy() {
        // Clearing both references keeps this object from holding the Activity and view after the
        // host is destroyed, even if the instance itself lives on.
        activity = null;
        browserView = null;
    }

    private Activity activity;

    private BrowserView browserView;

    @JavascriptInterface
    public void getToken() {

    }

    public static final Parcelable.Creator<GlobalJavascriptInterface> CREATOR = new Parcelable.Creator<GlobalJavascriptInterface>() {
        public GlobalJavascriptInterface createFromParcel(Parcel in) {
            // No fields are read from the parcel, which matches writeToParcel writing nothing.
            return new GlobalJavascriptInterface();
        }

        public GlobalJavascriptInterface[] newArray(int size) {
            return new GlobalJavascriptInterface[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
