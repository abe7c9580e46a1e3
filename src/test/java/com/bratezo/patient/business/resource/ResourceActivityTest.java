/*
 * Opens ResourceActivity with a title extra and index 0 while logged in as lisi, and waits until
 * the list has loaded. Tapping row 1 must start YiYangAct with a video URL. Tapping row 2 must
 * show a dialog whose pay text leads to PayActivity, which carries the chosen resource.
 */
package com.bratezo.patient.business.resource;

import com.bratezo.patient.launch.Screens;
import android.content.Intent;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.activity.PayActivity;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.launch.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceActivityTest {

    /**
     * Builds and sets up the activity from an intent with the "title" and "index" extras it reads.
     */
    private static ResourceActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class).putExtra("title", "医养视频").putExtra("index", index);
        return Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
    }

    @Test
    public void freeVideoPlaysAndAPaidOneAsksForPayment() {
        Backend.logIn("lisi", "654321");
        ResourceActivity a = open(0);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        // At least three adapter entries must exist before rows 1 and 2 are tapped.
        Backend.await(() -> lv.getAdapter().getCount() >= 3);
        Screens.tapRow(lv, 1);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(YiYangAct.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra(YiYangAct.VIDEO_URL_CODE).endsWith("/res/jingzhui.mp4"));

        Screens.tapRow(lv, 2);
        // The condition finds the latest dialog and clicks its text "支付" in one step, so it is
        // true only once the dialog exists and clickText returns true.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付"));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The parcelable under PayActivity.TAG holds the tapped resource, whose id r2 and price
        // 9.9 come from the backend's data.
        PermissionLookEntity item = pay.getParcelableExtra(PayActivity.TAG);
        assertEquals("r2", item.getRid());
        assertEquals("9.9", item.getPrice());
    }
}
