/*
 * Robolectric test for the purchase history screen's paging. It stores one patient and twelve
 * purchases, then logs in and opens the screen. It checks that the first load holds ten rows with
 * their texts. A drag at the bottom of the list must then load the remaining two.
 */
package com.bratezo.patient.business.myinformation;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceBuyActivityTest {

    @Test
    public void purchasesArePaged() {
        JsonObject p = new JsonObject();
        p.addProperty("id", "rb_user");
        p.addProperty("userType", "1");
        p.addProperty("loginname", "rb_user");
        p.addProperty("password", "123456");
        Backend.server().store().table("patients").add(p);
        // Twelve purchases fill one page of ten and leave two for a second page. Only the first
        // has rid "r6". Dates run one day apart from the 11th to the 22nd, so each row's date is
        // distinct.
        for (int i = 1; i <= 12; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("userId", "rb_user");
            b.addProperty("rid", i == 1 ? "r6" : "r2");
            b.addProperty("rName", "资源" + i);
            b.addProperty("validityPeriod", "30");
            b.addProperty("money", "9.9");
            b.addProperty("createDate", "2024-05-" + (10 + i));
            Backend.server().store().table("purchases").add(b);
        }
        Backend.logIn("rb_user", "123456");
        ResourceBuyActivity a = Robolectric.buildActivity(ResourceBuyActivity.class).setup().get();
        ListView lv = a.getPullableViewContainer().getPullableView();
        Backend.await(() -> lv.getAdapter().getCount() > 0);
        assertEquals(10, lv.getAdapter().getCount());
        List<String> texts = Screens.visibleTexts(a);
        // The two label texts show that a row's label depends on its rid. The first purchase (rid
        // r6) is labelled as an article purchase and the second (rid r2) as a video purchase, each
        // followed by its own date.
        assertTrue(texts.toString(), texts.containsAll(List.of("资源1", "有效期 30", "9.9", "文章购买2024-05-11", "视频购买2024-05-12")));

        // Scrolls to the tenth and last loaded row, so that a drag can reach the end of the list.
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        View c = a.getPullableViewContainer();
        long t = SystemClock.uptimeMillis();
        // A synthetic down, move and up gesture drags upward by 200 pixels from the container's
        // centre within 100 ms. This is what triggers loading the next page.
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.getWidth() / 2f, c.getHeight() / 2f, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c.getWidth() / 2f, c.getHeight() / 2f - 200, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, c.getWidth() / 2f, c.getHeight() / 2f - 200, 0));
        // Advances the main looper clock past the gesture so any delayed handling of the release
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Backend.await(() -> lv.getAdapter().getCount() == 12);
        // The two extra rows are appended after the first ten, so index 11 holds the twelfth
        // purchase.
        assertEquals("资源12", ((ResBuyEntity.Data.ArrBean) lv.getAdapter().getItem(11)).getRName());
    }
}
