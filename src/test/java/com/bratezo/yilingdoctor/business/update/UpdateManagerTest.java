/*
 * Checks the update prompt against the local backend: check calls UpdateManager.forceUpdate the
 * way the app does at start, and the test then inspects the latest dialog Robolectric recorded. It
 * first confirms that the seeded version shows no dialog. It then appends a newer forced-update
 * row to the server's appinfo table and expects an UpdateDialog naming V1.1 with an exit button.
 * Finally it removes that row again.
 */
package com.bratezo.yilingdoctor.business.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.launch.Backend;
import com.bratezo.yilingdoctor.BaseRequest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void newerVersionOnTheServerShowsTheDialogTheSameVersionDoesNot() throws Exception {
        // The test adds to this list and expects the server's next answer to change, so it treats
        // it as the live table that other tests share.
        List<JsonObject> versions = Backend.server().store().table("appinfo");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the seed's version is the installed one (1.0)
        check(activity);
        Thread.sleep(500); // the local server answers in milliseconds
        // The condition given here is already true, so the half-second sleep is what gives a reply
        // time to arrive before the no-dialog assertion.
        Backend.await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        JsonObject newer = versions.get(0).deepCopy();
        newer.addProperty("version", "1.1");
        newer.addProperty("forceUpdate", "1");
        versions.add(newer);
        try {
            check(activity);
            Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // Removing the row in finally means a failed wait still leaves the table holding only
            // the seed for later tests.
            versions.remove(newer);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "有更新版本：V1.1", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // a forced update can't be cancelled: its second button exits
        found.clear();
        dialog.getWindow().getDecorView().findViewsWithText(found, "退出", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** As MainActivity calls it at every start. */
    private static void check(Activity activity) {
        UpdateManager.forceUpdate(activity, ApiConstant.URL_GET_VERSION, "0", "1", BaseRequest.USER_AGENT);
    }
}
