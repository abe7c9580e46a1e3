/*
 * Connects a BrowserView to its holding BrowserActivity or BrowserFragment, driven by a Bundle of
 * options. It configures the header, injects a global JavaScript object named "native" and runs
 * that object's onCreate with the holder. It then sets any cookie and loads the URL, or closes the
 * holder when no URL is given. The other methods forward IBrowser calls to the view and do nothing
 * while no view is set.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

final class BrowserViewAdapter implements IBrowser {

    private static final String TAG = BrowserViewAdapter.class.getSimpleName();

    private BrowserView browserView;

    BrowserViewAdapter(BrowserActivity holdingActivity, BrowserView browserView, Bundle bundle) {
        init(holdingActivity, null, browserView, bundle);
    }

    BrowserViewAdapter(BrowserFragment holdingFragment, BrowserView browserView, Bundle bundle) {
        init(null, holdingFragment, browserView, bundle);
    }

    /**
     * The constructor used decides which holder is set: exactly one of holdingActivity and
     * holdingFragment is non-null.
     */
    void init(BrowserActivity holdingActivity,
              BrowserFragment holdingFragment,
              BrowserView browserView,
              Bundle bundle) {
        this.browserView = browserView;

        if (bundle == null) {
            bundle = new Bundle();
        }

        // Both entries are written every time, replacing any caller values, so the page gets a
        // GlobalJavascriptInterface under "native"; the passed bundle is modified in place.
        bundle.putString("javascript_obj_name", "native");
        bundle.putParcelable("java_obj", new GlobalJavascriptInterface());

        if (bundle != null) {
            // needBackBtn defaults to true, which shows the header with the title. Without a back
            // button, the left view is removed and the header stays only if a title is present.
            boolean needBackBtn = bundle.getBoolean("needBackBtn", true);
            String title = bundle.getString("title_text");

            if (needBackBtn) {
                browserView.showHeadView();
                browserView.setTitle(title);
            } else {
                browserView.setLeftViewStrategy(null);
                if (TextUtils.isEmpty(title)) {
                    browserView.hideHeadView();
                } else {
                    browserView.showHeadView();
                    browserView.setTitle(title);
                }
            }

            String name = bundle.getString("javascript_obj_name");
            final IJavascriptInterface javaCallback =
                    bundle.getParcelable("java_obj");

            if (!TextUtils.isEmpty(name) && javaCallback != null) {
                // Registered before loadUrl so the object is present on the first page.
                addJavascriptInterface(name, javaCallback);
                if (holdingActivity != null) {
                    javaCallback.onCreate(holdingActivity, browserView, bundle);
                } else if (holdingFragment != null) {
                    javaCallback.onCreate(holdingFragment, browserView, bundle);
                }
            }

            String url = bundle.getString("url");
            // A missing or empty url closes the holder, by finishing the activity or running the
            // fragment's left-button action, and shows an invalid-URL toast; nothing is loaded.
            if (TextUtils.isEmpty(url)) {
                if (holdingActivity != null) {
                    holdingActivity.finish();
                } else if (holdingFragment != null) {
                    holdingFragment.onLeftBtnClick();
                }
                CustomToast.makeText(browserView.getContext(), "无效的URL", 3500L).show();
            } else {
                String cookie = bundle.getString("cookie");
                // The cookie is set before loading so the first request carries it.
                if (!TextUtils.isEmpty(cookie)) {
                    browserView.setCookie(url, cookie);
                }
                loadUrl(url);
            }
            DebugLog.d(TAG, "url = " + url);
            DebugLog.d(TAG, "name = " + name);
            DebugLog.d(TAG, "javaCallback = " + javaCallback);
        }
    }

    BrowserView getBrowserView() {
        return browserView;
    }

    @Override
    public void loadUrl(String url) {
        if (browserView != null) {
            browserView.loadUrl(url);
        }
    }

    @Override
    public void loadJavaScript(String jsCommand, JSResultCallback jsMethodResultCallback) {
        if (browserView != null) {
            browserView.loadJavaScript(jsCommand, jsMethodResultCallback);
        }
    }

    @Override
    public void addJavascriptInterface(String name, IJavascriptInterface javaInterface) {
        if (browserView != null) {
            browserView.addJavascriptInterface(name, javaInterface);
        }
    }

    @Override
    public void handleBack() {
        // onKeyDown returns true only for back with history and does not navigate itself; goBack
        // then notifies the page and steps back. With no history, nothing happens here.
        if (browserView != null && browserView.onKeyDown(KeyEvent.KEYCODE_BACK, null)) {
            browserView.goBack();
        }
    }

    @Override
    public boolean canGoBack() {
        if (browserView != null) {
            return browserView.canGoBack();
        }
        return false;
    }
}
