/*
 * Tests the main screen's tab bar, home banner and session handling against the test backend. The
 * first test taps each of the four indicator tabs in turn. For each it checks the pager page, that
 * exactly one fragment has a visible user hint and is the expected class, and that a view
 * particular to it is shown. The second test compares banner thumbnails with the backend's banners
 * table and follows the login prompt from a login-only tile. The third ends back at LoginActivity
 * after the token is replaced.
 */
package com.bratezo.patient.business.main;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleMainFragment;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.BannerView;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.ItemPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourTabsEachShowTheirScreen() {
        Backend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup indicator = main.findViewById(R.id.activity_index_indicator);
        ViewPager pager = main.findViewById(R.id.activity_index_viewPager);
        // The three arrays are read together: tab i has label names[i], fragment screens[i] and a
        // view shown[i] that must be visible when it is selected.
        String[] names = {"首页", "找医生", "健康圈", "我的"};
        Class<?>[] screens = {HomeFragment.class, ZysFragment.class, HealthyCircleMainFragment.class, MyFragment.class};
        int[] shown = {R.id.home_web, R.id.zys_byServer, R.id.healthyCircle_vp, R.id.my_userName};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) indicator.getChildAt(i)).getText().toString());
            Screens.tap(indicator.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
            Fragment current = null;
            // The pager marks the selected page with a true user-visible hint; the null check
            // fails if two fragments claim it at once.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint()) {
                    assertEquals(null, current);
                    current = f;
                }
            }
            assertEquals(screens[i], current.getClass());
            assertTrue(current.getView().findViewById(shown[i]).isShown());
        }
        // With no one logged in, the mine tab offers the login/register text.
        assertTrue(Screens.visibleTexts(main).contains("登录/注册"));
    }

    @Test
    public void homeShowsTheServersBannerAndAsksToLogInForALoginOnlyTile() {
        Backend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerView banner = main.findViewById(R.id.index_mid_zyjs);
        ViewPager bannerPager = (ViewPager) banner.getChildAt(0);
        Backend.await(() -> bannerPager.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        // Each item is cast to the banner entity to read the thumbnail the app shows, in adapter
        // order.
        for (Object b : ((ItemPagerAdapter<?>) bannerPager.getAdapter()).getItems()) {
            shown.add(((BannerEntity.Data.Banner) b).getThumbnail());
        }
        List<String> served = new ArrayList<>();
        // The table stores thumbnails with a {base} placeholder, replaced here by the server's
        // base url to give the urls the app received.
        Backend.server().store().table("banners").forEach(b -> served.add(b.get("thumbnail").getAsString()
                .replace("{base}", Backend.server().baseUrl())));
        assertEquals(served, shown);
        // The banner's second child holds one indicator per banner, so its child count must match
        // the table size.
        assertEquals(served.size(), ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // Nobody is logged in here, so this tile shows a login dialog instead of opening; its
        // confirm button leads to LoginActivity.
        Screens.tap(main.findViewById(R.id.home_healthManage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "该功能需要登录", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        Screens.tap(found.get(0));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stateFiveFromTheServerSendsToLogin() {
        Backend.logIn("zhangsan", "123456");
        // The token is overwritten after logging in, so the request made by the tile below carries
        // it; main must then finish and start LoginActivity.
        LoginActivity.setToken("expired-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.home_mianfeiwen));
        Backend.await(main::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
