/*
 * Covers the technique-category screen: its pager of list pages, the all-categories popup built
 * from a FlexRadioGroup, the pull-up loading state, and how it reacts to a plain String posted on
 * the EventBus. The helpers open the screen and wait for its pager, reach a page's ListView
 * through the pager adapter, and pick a popup category while returning the page then shown. Each
 * test builds a new activity against the test backend.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhongYiJiShuActivityTest {

    /**
     * The pager may be in place only after setup returns, so open polls for it before any helper
     * reads it.
     */
    private static ZhongYiJiShuActivity open() {
        ZhongYiJiShuActivity activity = Robolectric.buildActivity(ZhongYiJiShuActivity.class).setup().visible().get();
        Backend.await(() -> activity.findViewById(R.id.moretab_viewPager) != null);
        return activity;
    }

    private static ListView page(ZhongYiJiShuActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.moretab_viewPager);
        // instantiateItem is used to reach the fragment for that index; the list is the pullable
        // view inside its container.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return (ListView) ((ZhongyijishuFrament) f).getPullableViewContainer().getPullableView();
    }

    /** Picks the category at index in the all-categories popup; returns the page shown. */
    private static int pickInPopup(ZhongYiJiShuActivity activity, int index) {
        Screens.tap(activity.findViewById(R.id.y_all));
        FlexRadioGroup group = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.fbl_filter1);
        // The popup must hold exactly four category buttons, so index has to be between 0 and 3.
        assertEquals(4, group.getChildCount());
        Screens.tap(group.getChildAt(index));
        // Read after the tap, the current item is the page the popup selected.
        return ((ViewPager) activity.findViewById(R.id.moretab_viewPager)).getCurrentItem();
    }

    @Test
    public void firstCategoryListsItsTechniquesAndAFreeOneOpens() {
        Backend.logIn("zhangsan", "123456");
        ZhongYiJiShuActivity activity = open();
        ListView list = page(activity, 0);
        Backend.await(() -> list.getAdapter().getCount() == 1);
        Screens.tap(Screens.row(list, 0));
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(YiYangAct.class.getName(), item.getComponent().getClassName());
        // The url carries sc1, the id of the single entry on page 0.
        assertTrue(item.getStringExtra(YiYangAct.WEB_URL_CODE).contains("id=sc1"));
    }

    @Test
    public void popupPicksTheSameCategoryEachTimeTheScreenOpens() {
        Backend.server();
        // Each open() builds a new activity; index 2 gives page 2 and index 1 gives page 1, so the
        // mapping holds across screens.
        assertEquals(2, pickInPopup(open(), 2));
        assertEquals(1, pickInPopup(open(), 1));
    }

    /** Tapping the chosen category again in the popup keeps its page and leaves the popup open. */
    @Test
    public void tappingTheChosenCategoryAgainKeepsItsPage() {
        Backend.server();
        ZhongYiJiShuActivity activity = open();
        assertEquals(2, pickInPopup(activity, 2));
        // A second tap on the chosen button must keep page 2 and leave the popup showing.
        assertEquals(2, pickInPopup(activity, 2));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Pulling up for more keeps the loading state (and its tip) until the reply comes, so the page is counted once. */
    @Test
    public void pullingUpKeepsLoadingUntilTheReply() {
        Backend.server();
        ZhongYiJiShuActivity activity = open();
        ListView list = page(activity, 0);
        Backend.await(() -> list.getAdapter().getCount() == 1);
        // Touches go to the list's grandparent view, two levels up, where the pull gesture is
        // dispatched.
        View c = (View) list.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        // Down at the centre, a move 200 pixels upward 50 ms later, then up at that point: a
        // pull-up drag from the middle of the view.
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.getWidth() / 2f, c.getHeight() / 2f, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c.getWidth() / 2f, c.getHeight() / 2f - 200, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, c.getWidth() / 2f, c.getHeight() / 2f - 200, 0));
        // The loading tip must still be shown right after the gesture, before any reply is
        // handled.
        assertTrue(Screens.visibleTexts(activity).contains("正在加载..."));
    }

    @Test
    public void closeShutsThePopup() {
        Backend.server();
        ZhongYiJiShuActivity activity = open();
        Screens.tap(activity.findViewById(R.id.y_all));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(popup.getContentView().findViewById(R.id.pop_close));
        assertFalse(popup.isShowing());
    }

    @Test
    public void textEventOnTheBusDoesNotFailTheList() {
        Backend.server();
        ZhongYiJiShuActivity activity = open();
        page(activity, 0);
        Watcher watcher = new Watcher();
        EventBus.getDefault().register(watcher);
        try {
            // A bare JSON String is posted; a subscriber that throws on it would make the bus post
            // a SubscriberExceptionEvent to the watcher.
            EventBus.getDefault().post("{\"type\":\"message\"}");
            // Idling the main looper delivers anything queued for main-thread subscribers before
            // the count is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
        assertEquals(0, watcher.failures.size());
    }

    /**
     * Collects SubscriberExceptionEvent posts, which the bus sends when a subscriber's event
     * method throws.
     */
    public static class Watcher {
        final List<SubscriberExceptionEvent> failures = new ArrayList<>();

        public void onEvent(SubscriberExceptionEvent e) {
            failures.add(e);
        }
    }
}
