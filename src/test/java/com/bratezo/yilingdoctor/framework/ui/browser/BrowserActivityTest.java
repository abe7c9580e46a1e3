/*
 * Opens BrowserActivity through Browser.startBrowserActivity and checks the title and the URL
 * loaded into its WebView. Because the WebView renders nothing, the test fetches the same page
 * itself and pulls the href of the anchor with id back out of the HTML. It then feeds the
 * resulting URL to the screen's WebViewClient, expecting it to be handled and to close the screen.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void loadsTheServersPageAndItsBackLinkClosesTheScreen() throws Exception {
        String url = Backend.server().baseUrl() + "/jsp/about_us.jsp?type=0&productType=1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Browser.startBrowserActivity(host, true, "关于我们", url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertTrue(Screens.visibleTexts(browser).contains("关于我们"));
        WebView web = Screens.find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView renders nothing: follow the page's own back link as a tap would
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first anchor with exactly this attribute order and quoting matches; its href is
        // the path to follow.
        Matcher back = Pattern.compile("<a id=\"back\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(back.find());
        // The href replaces the path of the page URL and the query is dropped, so the link keeps
        // the server's scheme, host and port.
        String link = Uri.parse(url).buildUpon().encodedPath(back.group(1)).clearQuery().build().toString();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertTrue(browser.isFinishing());
    }
}
