/*
 * Hosts HealthyCircleMainFragment in a bare FragmentActivity for a logged-in user and waits until
 * its pager has three tabs. The first tab must list two posts, and tapping a row opens WebActivity
 * on that post's detail url. Choosing a tab in the filter popup must move the pager and set the
 * reason id that the menu button passes to AddHealthyCircleActivity.
 */
package com.bratezo.patient.business.main.healthycircle;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.addhealthycircle.AddHealthyCircleActivity;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthyCircleMainFragmentTest {

    @Test
    public void firstTabListsItsPostsAndTheFilterPicksTheTabToPublishUnder() {
        Backend.logIn("zhangsan", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        HealthyCircleMainFragment circle = new HealthyCircleMainFragment();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, circle).commitNow();
        ViewPager pages = host.findViewById(R.id.healthyCircle_vp);
        Backend.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);

        // instantiateItem is used to reach the fragment for page 0 and, through its view, the post
        // list.
        ListView posts = ((HealthyCircleFragment) pages.getAdapter().instantiateItem(pages, 0)).getView()
                .findViewById(android.R.id.list);
        Backend.await(() -> posts.getAdapter().getCount() == 2);
        // Row 1 is the post with id po1, as the url check shows.
        Screens.tapRow(posts, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("/post/detail?id=po1&"));

        Screens.tap(host.findViewById(R.id.healthyCircle_screen));
        GridView filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.healthyCircleScreen_grid);
        // Picking the second filter cell moves to page 1, and the publish screen then gets t52 as
        // the reason id of that tab.
        Screens.tapRow(filter, 1);
        assertEquals(1, pages.getCurrentItem());
        Screens.tap(host.findViewById(R.id.title_iv_menu));
        Intent publish = shadowOf(host).getNextStartedActivity();
        assertEquals(AddHealthyCircleActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("t52", publish.getStringExtra("reasonId"));
    }
}
