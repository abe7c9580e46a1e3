/*
 * Logs a seeded user in, opens the assessment screen and checks both of its parts. The result list
 * fills with three entries, the first reading one constitution type. The chart web view loads a
 * backend page whose HTML names the logged-in user.
 */
package com.bratezo.patient.business.healthymanager;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZongPingActivityTest {

    @Test
    public void showsTheChartAndEachTestsResult() throws Exception {
        Backend.logIn("zhangsan", "123456");
        ZongPingActivity a = Robolectric.buildActivity(ZongPingActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        // The list fills after an async load, so its count is waited for.
        Backend.await(() -> list.getAdapter().getCount() == 3);
        // getView with a null convertView inflates a fresh row for position 0 without needing the
        // list laid out.
        TextView value = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.patient_text);
        assertEquals("平和质", value.getText().toString());
        // The WebView shadow records the last URL passed to it; the page itself is fetched
        // separately below.
        String chart = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(chart, chart.startsWith(Backend.server().baseUrl() + "/selfratehealth/patientindex"));
        // the chart of this user (zhangsan, shown by his nickname), not a guest's
        try (InputStream in = new URL(chart).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<p id=\"user\">三哥</p>"));
        }
    }
}
