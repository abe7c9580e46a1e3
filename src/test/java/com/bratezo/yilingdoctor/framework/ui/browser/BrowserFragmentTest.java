/*
 * Hosts a BrowserFragment from Browser.getBrowserFragment in a bare FragmentActivity. It checks
 * that the fragment shows its title and loads its URL, and that its back button finishes the host.
 * Without a URL, the fragment must finish the host with an invalid-URL toast once it becomes
 * visible.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    @Test
    public void fragmentLoadsThePageAndItsBackClosesTheHost() {
        String url = Backend.server().baseUrl() + "/jsp/about_us.jsp";
        FragmentActivity host = host(Browser.getBrowserFragment(true, "关于我们", url));
        assertTrue(Screens.visibleTexts(host).contains("关于我们"));
        assertEquals(url, shadowOf(Screens.find(host.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        ((BrowserFragment) host.getSupportFragmentManager().findFragmentByTag("web")).onLeftBtnClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void fragmentWithoutAUrlClosesTheHostWithAToast() {
        // as a page of a pager: it starts when it is shown
        BrowserFragment page = Browser.getBrowserFragment(false, null, "");
        // The hint is set before the fragment is attached, so nothing starts on add; the later
        // true hint is what triggers the URL check.
        page.setUserVisibleHint(false);
        FragmentActivity host = host(page);
        page.setUserVisibleHint(true);
        assertTrue(host.isFinishing());
        assertEquals("无效的URL", ShadowToast.getTextOfLatestToast());
    }

    private static FragmentActivity host(BrowserFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches synchronously, so the fragment's views exist when host returns; the
        // tag web is how the first test finds the fragment again.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "web").commitNow();
        return host;
    }
}
