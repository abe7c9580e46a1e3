/*
 * Drives PullableListActivity with synthetic drag gestures against a fake source of 25 rows.
 * RowsActivity logs each request as its type and page number and answers it at once: a refresh
 * replaces the items, a load-more appends them, and an empty page ends loading with the no-more
 * text. The test covers the first refresh at setup, paging to the end, the absence of further
 * requests once the list is exhausted, and paging from page 2 again after a refresh.
 */
package com.bratezo.yilingdoctor.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullableListActivityTest {

    /**
     * A list screen over 25 rows served 10 a page.
     */
    public static class RowsActivity extends PullableListActivity<String> {
        final List<String> requests = new ArrayList<String>();

        @Override
        public void onRefreshOrLoadMore(PullableViewContainer<PullableListView> container, Type type,
                                        int pageNum, int pageSize) {
            requests.add(type + " " + pageNum);
            List<String> page = new ArrayList<String>();
            // Page n covers indexes (n-1)*size up to 25. With size 10, page 3 gives indexes 20 to
            // 24 (rows 21 to 25), and page 4 starts at 30, so it is empty.
            for (int i = (pageNum - 1) * pageSize; i < Math.min(25, pageNum * pageSize); i++) {
                page.add("第" + (i + 1) + "行");
            }
            if (page.isEmpty()) {
                // An empty page is reported through the refresh variant with its two texts rather
                // than as a success, which is what later puts the no-more text on screen.
                container.finishRequestWithRefresh(type, true, "暂无数据", "没有更多了");
                return;
            }
            if (type == Type.REFRESH) {
                setItems(page);
            } else {
                addAll(page);
            }
            container.finishRequestSuccess(type);
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(this);
            row.setText(getItem(position));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 12));
            return row;
        }
    }

    @Test
    public void refreshesThenPagesToTheEnd() {
        RowsActivity activity = Robolectric.buildActivity(RowsActivity.class).setup().get();
        idle();
        PullableViewContainer<PullableListView> container = activity.getPullableViewContainer();
        assertEquals("[REFRESH 1]", activity.requests.toString());
        // The setup refresh asked for page 1 and got 10 rows, so the page size is 10.
        assertEquals(10, activity.getCount());

        pull(container, -200);
        assertEquals(20, activity.getCount());
        pull(container, -200);
        assertEquals(25, activity.getCount());
        assertEquals("第25行", activity.getItem(24));
        pull(container, -200);
        assertTrue(Screens.visibleTexts(activity).contains("没有更多了"));
        // the last page was reached: pulling up asks for nothing more
        pull(container, -200);
        assertEquals("[REFRESH 1, LOAD_MORE 2, LOAD_MORE 3, LOAD_MORE 4]", activity.requests.toString());

        // A downward drag refreshes: page 1 replaces the 25 rows with 10.
        pull(container, 200);
        assertEquals("REFRESH 1", activity.requests.get(activity.requests.size() - 1));
        assertEquals(10, activity.getCount());
        pull(container, -200);
        // Paging restarts after the refresh, so the next load asks for page 2 again.
        assertEquals("LOAD_MORE 2", activity.requests.get(activity.requests.size() - 1));
    }

    /**
     * Sends one down, move and up sequence from the container's centre. A negative dy drags up
     * (load more); a positive one drags down (refresh).
     */
    private static void pull(View container, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = container.getWidth() / 2f;
        float y = container.getHeight() / 2f;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    private static void idle() {
        // Advances the main looper by 200 ms so that posted work and time-based steps after a
        // gesture run before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
