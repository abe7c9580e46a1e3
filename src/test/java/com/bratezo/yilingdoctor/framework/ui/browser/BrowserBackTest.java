/*
 * Checks that the header's back button steps back through the WebView's history before it closes
 * BrowserActivity.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import com.bratezo.patient.launch.Screens;
import android.app.Activity;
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
        WebView web = Screens.find(browser.getWindow().getDecorView(), WebView.class);
        // the user followed a link to a second page
        shadowOf(web).pushEntryToHistory(base + "/jsp/about_us.jsp");
        // Two entries give one step back, so canGoBack holds before the first click.
        shadowOf(web).pushEntryToHistory(base + "/jsp/agreement.jsp");
        assertTrue(web.canGoBack());

        browser.onLeftBtnClick();
        // With history available, the click calls goBack once and leaves the screen open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        browser.onLeftBtnClick();
        // The test expects no history to remain after that goBack, so the second click closes the
        // screen.
        assertTrue(browser.isFinishing());
    }
}
