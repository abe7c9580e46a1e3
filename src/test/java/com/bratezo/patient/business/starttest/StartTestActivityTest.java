/*
 * Checks that StartTestActivity.startActivity builds an Intent the manifest can resolve, and that
 * test type "6" titles the page "腑脏检测". It also checks that the start button opens
 * NoTitleWebActivity with a URL ending in "&channel=2".
 */
package com.bratezo.patient.business.starttest;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.global.web.NoTitleWebActivity;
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
public class StartTestActivityTest {

    @Test
    public void startOpensTheTestPage() {
        // Logging in comes first, and the returned login screen serves here only as the context
        // that records the started Intent.
        Activity from = Backend.logIn("zhangsan", "123456");
        StartTestActivity.startActivity(from, "6");
        Intent started = shadowOf(from).getNextStartedActivity();
        // resolveActivity returns null when no declared activity matches, so this catches a
        // missing manifest entry.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        StartTestActivity a = Robolectric.buildActivity(StartTestActivity.class, started).setup().get();
        assertEquals("腑脏检测", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
        Screens.tap(a.findViewById(R.id.startTest_start));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(NoTitleWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("&channel=2"));
    }
}
