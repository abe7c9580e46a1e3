/*
 * Lifecycle for objects exposed to page script: one onCreate overload per host type, then
 * onDestroy; extending Parcelable lets instances be written into a Parcel or Bundle.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.os.Bundle;
import android.os.Parcelable;

public interface IJavascriptInterface extends Parcelable {

    void onCreate(BrowserActivity activity, BrowserView browserView, Bundle savedInstanceState);

    void onCreate(BrowserFragment baseFragment, BrowserView browserView, Bundle savedInstanceState);

    void onDestroy();
}
