/*
 * Opens UriPhotoViewActivity on three drawable images, starting at index 1, and checks that the
 * title counts pages from 1 and follows the ViewPager.
 */
package com.bratezo.yilingdoctor.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    @Test
    public void pagesThroughThePhotosWithNOfNTitle() {
        // type 1: the entries are drawable ids
        ArrayList<String> images = new ArrayList<String>(Arrays.asList(
                String.valueOf(R.drawable.ic_success), String.valueOf(R.drawable.ic_warnning),
                String.valueOf(R.drawable.user_icon_default)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UriPhotoViewActivity.class)
                .putExtra("images", images).putExtra("position", 1).putExtra("type", 1);
        UriPhotoViewActivity activity = Robolectric.buildActivity(UriPhotoViewActivity.class, intent)
                .setup().get();
        // Runs posted main-thread work so the pager and title are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.visibleTexts(activity).contains("2/3"));

        ViewPager pager = Screens.find(activity.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        // false jumps without a smooth scroll, so only the idle below is needed for the title to
        // become 3/3.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.visibleTexts(activity).contains("3/3"));
    }
}
