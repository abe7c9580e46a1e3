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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZongPingActivityTest {

    @Test
    public void showsTheChartAndEachTestsResult() {
        Backend.logIn("zhangsan", "123456");
        ZongPingActivity a = Robolectric.buildActivity(ZongPingActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        Backend.await(() -> list.getAdapter().getCount() == 3);
        TextView value = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.patient_text);
        assertEquals("平和质", value.getText().toString());
        String chart = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(chart, chart.startsWith(Backend.server().baseUrl() + "/selfratehealth/patientindex"));
    }
}
