/*
 * Robolectric test of the case-library screen, which has three tabs, each a PullableListFragment
 * filled from the test Backend. It checks the tab labels and waits for each page's rows. It then
 * reads the first classic case and follows a famous row and a classical row into their detail
 * screens. The helper list reaches a fragment's ListView. The helper rows reports -1 while a
 * fragment's view container does not exist yet, so the wait can keep polling without throwing.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.PullableListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.bratezo.patient.launch.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MingJiaYiAnActivityTest {

    /** Three tabs: classic and famous public cases by category, and the classical cases with their detail page. */
    @Test
    public void tabsListTheirCasesAndOpenThem() {
        Yian.logInDoctor();
        MingJiaYiAnActivity activity = Robolectric.buildActivity(MingJiaYiAnActivity.class).setup().get();
        assertTrue(Screens.visibleTexts(activity).containsAll(List.of("经典医案", "名医医案", "古典医案")));
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The fragments and their lists appear asynchronously, so one wait covers the page count
        // and the row counts, which are 1, 1 and 2 for the three pages in that order.
        await(() -> pages.size() == 3 && rows(pages.get(0)) == 1 && rows(pages.get(1)) == 1 && rows(pages.get(2)) == 2);

        ListView classic = list(pages.get(0));
        // The first row's view is built straight from the adapter instead of being tapped, so its
        // title can be read without a layout pass.
        TextView title = (TextView) classic.getAdapter().getView(0, null, classic).findViewById(R.id.yian_title);
        assertEquals("颈椎病刮痧治验", title.getText().toString());
        ListView famous = list(pages.get(1));
        Screens.tap(Screens.row(famous, 0));
        // The shadow records started intents instead of launching them, and getNextStartedActivity
        // takes the latest one so its target can be checked.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YianDetailActivity.class.getName(), detail.getComponent().getClassName());

        ListView ancient = list(pages.get(2));
        Screens.tap(Screens.row(ancient, 0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The classical detail activity is built from the captured intent so that its title,
        // source and text views can be read.
        GuDianYiAnDetailActivity page = Yian.open(GuDianYiAnDetailActivity.class, open);
        assertEquals("太阳伤寒案", ((TextView) page.findViewById(R.id.gudian_title)).getText().toString());
        assertEquals("【出处】 《伤寒论》", ((TextView) page.findViewById(R.id.gudian_chuchu)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.gudian_detail)).getText().toString().contains("麻黄汤主之"));
    }

    /**
     * Unwraps the fragment's container to its ListView. This dereferences the container, so
     * callers that poll early go through rows, which checks for null first.
     */
    private static ListView list(Fragment page) {
        return ((PullableListFragment<?>) page).getPullableViewContainer().getPullableView();
    }

    private static int rows(Fragment page) {
        return ((PullableListFragment<?>) page).getPullableViewContainer() == null ? -1 : list(page).getCount();
    }
}
