package com.bratezo.yilingdoctor.framework.ui.browser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bratezo.patient.launch.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserBackTest {

    @Test
    public void headerBackGoesBackInThePageBeforeClosing() {
        String base = Backend.server().baseUrl();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Browser.startBrowserActivity(host, true, "关于我们", base + "/jsp/about_us.jsp");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = find(browser.getWindow().getDecorView());
        // the user followed a link to a second page
        shadowOf(web).pushEntryToHistory(base + "/jsp/about_us.jsp");
        shadowOf(web).pushEntryToHistory(base + "/jsp/agreement.jsp");
        assertTrue(web.canGoBack());

        browser.onLeftBtnClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        browser.onLeftBtnClick();
        assertTrue(browser.isFinishing());
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
