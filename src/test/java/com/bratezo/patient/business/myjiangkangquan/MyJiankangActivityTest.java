/*
 * Robolectric test for the "my health circle" screen's pager. Pages 1 and 2 list the topics the
 * user liked and commented on. Each page's fragment is fetched from the pager adapter and its
 * pull-to-refresh list is read. A tap on the liked topic must open the web screen at that topic's
 * detail address.
 */
package com.bratezo.patient.business.myjiangkangquan;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJiankangActivityTest {

    @Test
    public void likedAndCommentedTabsListThoseTopics() {
        Backend.logIn("zhangsan", "123456");
        MyJiankangActivity activity = Robolectric.buildActivity(MyJiankangActivity.class).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.myt_viewPager);
        // instantiateItem is expected to return the fragment the pager already holds for that
        // position, so these are the lists on screen.
        ListView liked = list(pager, 1);
        ListView commented = list(pager, 2);
        // Both lists load independently. Waiting for both at once avoids reading one before it is
        // filled.
        Backend.await(() -> liked.getAdapter().getCount() == 1 && commented.getAdapter().getCount() == 1);
        assertEquals("睡前泡脚有用吗", ((TextView) commented.getAdapter().getView(0, null, commented)
                .findViewById(R.id.jiankang_item_title)).getText().toString());
        Screens.tap(Screens.row(liked, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        // The detail address must name topic po1 and continue with further query parameters, hence
        // the trailing "&".
        assertTrue(detail.getStringExtra("url").contains("/post/detail?id=po1&"));
    }

    private static ListView list(ViewPager pager, int page) {
        JianKangListFragment f = (JianKangListFragment) pager.getAdapter().instantiateItem(pager, page);
        return (ListView) f.getPullableViewContainer().getPullableView();
    }
}
