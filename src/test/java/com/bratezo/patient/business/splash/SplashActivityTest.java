/*
 * Checks the splash screen's two paths under Robolectric. The launcher entry must resolve to
 * SplashActivity. A first run, with the "UPDATESTATE" preference unset, shows a three-page guide
 * that is left only by tapping the enter view. A later run, with the preference false, shows one
 * page and moves on to MainActivity by itself after about three seconds. Each flow test starts the
 * local server through Backend.server first, and reads the next activity from the shadow instead
 * of running it.
 */
package com.bratezo.patient.business.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratezo.patient.R;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.framwork.utils.SPUtil;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherIsSplash() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager answers from the manifest, so this fails if the launcher intent
        // filter is declared on another activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void firstRunShowsThreeGuidePagesAndEntersOnTheLast() {
        Backend.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.splash_viewpager);
        View enter = splash.findViewById(R.id.splash_enter);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 1 must keep the enter view hidden; only the last index, 2, shows it.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // the guide does not move on by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five idle seconds pass the three-second delay of the later-run path, so a null here
        // shows that the guide starts no timer.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Screens.tap(enter);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The enter tap stores false, the same state the later-run test sets by hand; the default
        // true passed to getValue would come back if nothing had been stored.
        assertFalse(new SPUtil(splash).getValue("UPDATESTATE", true));
    }

    @Test
    public void laterRunShowsWelcomeAndMovesOnAfterThreeSeconds() {
        Backend.server();
        new SPUtil(RuntimeEnvironment.getApplication()).setValue("UPDATESTATE", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.splash_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // 2900 ms stays under the delay and the further 200 ms (3100 ms in all) crosses it, so the
        // switch must happen between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
