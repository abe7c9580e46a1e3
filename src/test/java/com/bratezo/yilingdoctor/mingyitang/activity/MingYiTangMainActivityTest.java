/*
 * Checks the three tabs of MingYiTangMainActivity, each a GuoYiBangFragment told apart by its
 * index argument. Twelve copies of doctor d1 are added first, so the first tab has enough rows to
 * scroll. page switches the ViewPager and waits until that tab's fragment shows a given name.
 * texts collects all text of that fragment, and tab finds the fragment once it has a view. A
 * simulated drag on the first tab checks that recycled rows keep the layout of their position's
 * parity.
 */
package com.bratezo.yilingdoctor.mingyitang.activity;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.yilingdoctor.Doctors;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MingYiTangMainActivityTest {

    @Test
    public void eachTabListsItsFamousDoctors() {
        Backend.logIn("doctor1", "123456");
        for (int i = 0; i < 12; i++) {
            // deepCopy leaves the stored d1 untouched; each copy gets an id from gyb0 to gyb11 and
            // no loginname.
            JsonObject famous = Backend.server().store().byId("doctors", "d1").deepCopy();
            famous.addProperty("id", "gyb" + i);
            famous.remove("loginname");
            Backend.server().store().table("doctors").add(famous);
        }
        MingYiTangMainActivity main = Robolectric.buildActivity(MingYiTangMainActivity.class).setup().get();
        List<String> bang = page(main, 0, "王明");
        assertTrue(bang.toString(), bang.contains("中华中医药学会理事"));
        assertFalse(bang.contains("赵丽"));

        // A finger drags 国医榜 up: recycled rows keep the left or right side of their position.
        ListView list = tab(main, 0).getPullableViewContainer().getPullableView();
        long t = SystemClock.uptimeMillis();
        // A press at y=370 moving to 350 and then to 0 drags the list up 370 pixels within 40 ms,
        // which must scroll the first row out of view.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 370, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 350, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, 0, 0));
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Even positions must have a LinearLayout as gyb_layout and odd ones must not; with
            // first visible position 3, child 0 is odd and child 1 even.
            boolean left = (list.getFirstVisiblePosition() + i) % 2 == 0;
            assertEquals(left, list.getChildAt(i).findViewById(R.id.gyb_layout) instanceof LinearLayout);
        }

        List<String> lu = page(main, 1, "赵丽");
        assertTrue(lu.toString(), lu.contains("颈肩腰腿痛、失眠、脾胃病"));
        assertFalse(lu.contains("王明"));

        // The third tab must show 陈刚 and must not show the second tab's doctor.
        assertFalse(page(main, 2, "陈刚").contains("赵丽"));
    }

    private static List<String> page(MingYiTangMainActivity main, int index, String name) {
        ((ViewPager) main.findViewById(R.id.myt_viewPager)).setCurrentItem(index, false);
        // texts returns an empty list until the pager has created the tab's fragment and its view,
        // so the await keeps retrying until then.
        Backend.await(() -> texts(main, index).contains(name));
        return texts(main, index);
    }

    private static List<String> texts(MingYiTangMainActivity main, int index) {
        GuoYiBangFragment f = tab(main, index);
        return f == null ? Collections.emptyList() : Doctors.texts(f.getView());
    }

    private static GuoYiBangFragment tab(MingYiTangMainActivity main, int index) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keys on the index argument, independent of the order of the manager's fragment list,
            // and skips fragments whose view is null.
            if (f instanceof GuoYiBangFragment && f.getArguments().getInt(GuoYiBangFragment.INTENT_INT_INDEX) == index
                    && f.getView() != null) {
                return (GuoYiBangFragment) f;
            }
        }
        return null;
    }
}
