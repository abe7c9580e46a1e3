/*
 * Tests what tapping an item in AishaguanNextActivity does, which depends on how the item is
 * unlocked. A free item with video starts YiYangAct with a video URL and a page URL. A paid item
 * shows a dialog whose 支付 button starts PayActivity. A password item shows a password dialog, and
 * the right password opens its page in WebActivity. open builds the screen and taps row 1, and
 * checkAnswered lets a test wait past the loading dialog.
 */
package com.bratezo.patient.business.aishaguannext;

import com.bratezo.patient.launch.Screens;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.activity.PayActivity;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AishaguanNextActivityTest {

    /**
     * Each test's type and classifyId pair selects a category whose row 1 is the item under test;
     * the list must hold more than one row before the tap, which shows the backend has replied.
     */
    private static AishaguanNextActivity open(int type, String classifyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AishaguanNextActivity.class)
                .putExtra("type", type).putExtra("classifyId", classifyId);
        AishaguanNextActivity activity = Robolectric.buildActivity(AishaguanNextActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        Backend.await(() -> list.getAdapter().getCount() > 1);
        Screens.tapRow(list, 1);
        return activity;
    }

    /** The loading dialog shows first; the payment or password dialog follows when the check answers. */
    public static boolean checkAnswered() {
        // A showing ProgressDialog means the check is still outstanding, and a null dialog means
        // nothing has been shown yet; both count as not answered.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void freeItemWithVideoOpensVideoAndPage() {
        Backend.logIn("zhangsan", "123456");
        AishaguanNextActivity activity = open(0, "cat1");
        // A free item needs no dialog, so the start is already recorded right after the tap.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YiYangAct.class.getName(), started.getComponent().getClassName());
        // Only the URL endings are checked, because the host part comes from the test backend.
        assertTrue(started.getStringExtra(YiYangAct.VIDEO_URL_CODE).endsWith("/res/guasha.mp4"));
        assertTrue(started.getStringExtra(YiYangAct.WEB_URL_CODE).contains("/h5/detail?id=sc1&x-auth-token="));
    }

    @Test
    public void paidItemGoesToPaymentNotToItsPage() {
        Backend.logIn("zhangsan", "123456");
        AishaguanNextActivity activity = open(1, "cat2");
        Backend.await(AishaguanNextActivityTest::checkAnswered);
        // No activity may start before the user picks 支付 in the dialog.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The item travels as a Parcelable under PayActivity.TAG, and its rid and rtype identify
        // what is being bought.
        PermissionLookEntity item = pay.getParcelableExtra(PayActivity.TAG);
        assertEquals("sc2", item.getRid());
        assertEquals("3", item.getRtype());
    }

    /** An item without video behind a password: after the right password its page opens for this user. */
    @Test
    public void passwordItemWithoutVideoOpensItsPage() throws Exception {
        // The fixture item is edited in the store before login and before the screen opens, so
        // both the list and the check see authType "2" and the password.
        JsonObject item = Backend.server().store().byId("scrapingcupping", "sc3");
        item.addProperty("authType", "2");
        item.addProperty("password", "246810");
        Backend.logIn("zhangsan", "123456");
        AishaguanNextActivity activity = open(2, "cat3");
        Backend.await(AishaguanNextActivityTest::checkAnswered);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.pass_dialog_ed)).setText("246810");
        Screens.clickText(dialog, "确定");
        // The password check is answered asynchronously, so the test waits for a started activity
        // instead of reading it at once.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Requesting the page URL from the running test backend and expecting 200 shows that the
        // URL handed to WebActivity is one the backend serves.
        assertEquals(200, ((HttpURLConnection) new URL(page.getStringExtra("url")).openConnection()).getResponseCode());
    }
}
