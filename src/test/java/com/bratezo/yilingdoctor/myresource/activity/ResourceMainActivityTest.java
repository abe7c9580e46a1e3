/*
 * Covers the resource screen, whose tabs are DoctorAVDetailFragment lists, and the detail screen's
 * title. The first test logs doctor1 in and checks that a row in tab 0 opens WebActivity with a
 * detail URL. It then taps the document row in tab 2 three times. With no PDF viewer the app shows
 * an error toast, and with one installed it starts ACTION_VIEW for the downloaded PDF. With the
 * screen destroyed mid-download, nothing starts. list waits for a tab's fragment view and returns
 * the ListView found in it.
 */
package com.bratezo.yilingdoctor.myresource.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.mingyitang.activity.DoctorAVDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceMainActivityTest {

    @Test
    public void resourceRowsOpenTheirPageOrTheDownloadedDocument() throws Exception {
        Backend.logIn("doctor1", "123456");
        ActivityController<ResourceMainActivity> screen = Robolectric.buildActivity(ResourceMainActivity.class).setup();
        ResourceMainActivity resources = screen.get();
        ListView videos = list(resources, 0);
        // Tab 0 must end up with two rows from the backend.
        Backend.await(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2);
        Screens.tap(Screens.row(videos, 0));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the failure message so a mismatch shows what was actually opened.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/h5/detail?id=r1"));

        ((ViewPager) resources.findViewById(R.id.myt_viewPager)).setCurrentItem(2, false);
        ListView documents = list(resources, 2);
        Backend.await(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
        File pdf = new File(Environment.getInstance().getMyDir() + File.separator + "针灸临床讲义.pdf");
        // Removing any local copy makes the tap below go through the download.
        pdf.delete();
        // with no app for PDFs, the downloaded document says so
        Screens.tap(Screens.row(documents, 0));
        Backend.await(() -> "无法读取该文件类型".equals(ShadowToast.getTextOfLatestToast()));
        // The size after the first full download is the value the third tap's download is later
        // awaited against.
        long size = pdf.length();
        // as a device does at the app's target: from 24 on, a file:// Uri handed to another app is refused
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 24) {
            StrictMode.enableDeathOnFileUriExposure();
        }
        // Registers a handler for ACTION_VIEW of application/pdf, so the second tap has a viewer
        // to start.
        Screens.installAppFor(Intent.ACTION_VIEW, "application/pdf");
        Screens.tap(Screens.row(documents, 0));
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        view.prepareToLeaveProcess(resources);
        // The saved bytes must begin with %PDF, so a PDF was written rather than some other
        // response.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "UTF-8").startsWith("%PDF"));

        // left before the download ends, the screen opens nothing
        pdf.delete();
        Screens.tap(Screens.row(documents, 0));
        // The screen is paused, stopped and destroyed while the download started by the tap is
        // still running.
        screen.pause().stop().destroy();
        // Waiting for the full size, then 300 ms, then idling the main looper lets any completion
        // work post and run, so a null next activity shows the destroyed screen started nothing.
        Backend.await(() -> pdf.length() == size);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void workbenchEntriesOpenTheResourceCategoryUnderItsTitle() {
        // The title goes in the extra named TAG plus "1" and the number 2 in TAG; only the title's
        // presence on screen is checked.
        ResourceDetailActity detail = Robolectric.buildActivity(ResourceDetailActity.class, new Intent()
                .putExtra(ResourceDetailActity.TAG + "1", "医家之言").putExtra(ResourceDetailActity.TAG, 2)).setup().get();
        assertTrue(com.bratezo.patient.launch.Screens.visibleTexts(detail).contains("医家之言"));
    }

    private static ListView list(ResourceMainActivity activity, int index) {
        // Both the fragment and its view are awaited because either may not exist yet right after
        // a tab switch.
        Backend.await(() -> fragment(activity, index) != null && fragment(activity, index).getView() != null);
        return Screens.find(fragment(activity, index).getView(), ListView.class);
    }

    private static Fragment fragment(ResourceMainActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are told apart by their intent_int_index argument; the first match is
            // returned.
            if (f instanceof DoctorAVDetailFragment && f.getArguments().getInt("intent_int_index") == index) {
                return f;
            }
        }
        return null;
    }
}
