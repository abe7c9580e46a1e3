/*
 * Opens TestResultListActivity for test type "1" as a logged-in user and expects the title "中医体质"
 * and two result rows. Tapping the second row must start a page whose URL points at the server's
 * h5 detail of "sr1" with type 0 and the auth token appended.
 */
package com.bratezo.patient.business.testresultlist;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestResultListActivityTest {

    @Test
    public void listsTheResultsOfOneTestAndOpensOne() {
        Activity from = Backend.logIn("zhangsan", "123456");
        TestResultListActivity.startActivity(from, "1");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        TestResultListActivity a = Robolectric.buildActivity(TestResultListActivity.class, started).setup().get();
        assertEquals("中医体质", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
        // The rows are in the android.R.id.list child inside the plv container.
        ListView list = (ListView) a.findViewById(R.id.plv).findViewById(android.R.id.list);
        Backend.await(() -> list.getAdapter().getCount() == 2);
        Screens.tapRow(list, 1);
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        // startsWith leaves the token value itself unchecked; passing the URL as the message shows
        // it when the check fails.
        assertTrue(url, url.startsWith(Backend.server().baseUrl() + "/h5/detail?id=sr1&type=0&x-auth-token="));
    }
}
