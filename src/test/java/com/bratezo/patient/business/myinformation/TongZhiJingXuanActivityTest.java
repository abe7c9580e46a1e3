/*
 * Robolectric test for the notification list screen. After login the test waits for rows and
 * checks their titles and time. It then taps the first data row, which must open the web screen
 * with the message's address. The test fetches that address itself to check the page body.
 */
package com.bratezo.patient.business.myinformation;

import android.content.Intent;
import android.widget.ListView;

import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TongZhiJingXuanActivityTest {

    @Test
    public void messagesAreListedAndATapOpensTheMessagePage() throws Exception {
        Backend.logIn("lisi", "654321");
        TongZhiJingXuanActivity a = Robolectric.buildActivity(TongZhiJingXuanActivity.class).setup().get();
        ListView lv = a.getPullableViewContainer().getPullableView();
        Backend.await(() -> lv.getAdapter().getCount() > 0);
        List<String> texts = Screens.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(List.of("春季养生讲座开课", "2024-03-01 09:00:00", "明医卡上线")));

        // Data rows start after any header views, so the first message is at this position, not at
        // 0.
        int first = lv.getHeaderViewsCount();
        Screens.tapRow(lv, first);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The address carries the login token as the "x-auth-token" query value, which is what
        // lets the page load for this user.
        assertTrue(url, url.contains("x-auth-token=" + LoginActivity.getToken()));
        // Reads the page over the network from the test backend and checks that it contains the
        // message text.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("三月每周六上午在线直播"));
    }
}
