/*
 * Robolectric test for the two-tab famous-doctor screen. The first tab's list loads from the test
 * backend. Checking the nurse radio button swaps in a second fragment and hides the first. Tapping
 * a nurse row opens the doctor detail screen with that entry's bean. The list helper reads the
 * pull-to-refresh list out of the fragment at a given index.
 */
package com.bratezo.patient.business.mingyitang;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.doctordetail.DoctorDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MingyitangActivityTest {

    @Test
    public void eachTabListsItsCategoryAndATapOpensTheDoctor() {
        Backend.server();
        MingyitangActivity a = Robolectric.buildActivity(MingyitangActivity.class).setup().get();
        ListView first = list(a, 0);
        // A count of 2 with the expected name at position 1 means the named entry is the second
        // adapter position, not the first.
        Backend.await(() -> first.getAdapter().getCount() == 2);
        assertEquals("王明", ((TextView) first.getAdapter().getView(1, null, first).findViewById(R.id.gyb_name)).getText().toString());

        ((RadioButton) a.findViewById(R.id.mingyitang_hushi)).setChecked(true);
        // Checking the radio button queues a fragment transaction. Idling the main looper commits
        // it, so the fragment list below includes the new tab.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // The first tab is kept and hidden rather than removed, so both fragments remain and index
        // 1 is the nurse tab.
        assertEquals(2, fragments.size());
        assertTrue(fragments.get(0).isHidden());
        ListView nurses = list(a, 1);
        Backend.await(() -> nurses.getAdapter().getCount() == 2);
        assertEquals("刘芳", ((TextView) nurses.getAdapter().getView(1, null, nurses).findViewById(R.id.item_name)).getText().toString());
        Screens.tapRow(nurses, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's DoctorBean travels as the "doctorBean" parcelable. Its id identifies
        // which entry was opened.
        assertEquals("d4", next.<DoctorBean>getParcelableExtra("doctorBean").getId());
    }

    /**
     * Idles the main looper first so pending fragment transactions and view creation are done
     * before the fragment's view is read. Otherwise getView() could still be null.
     */
    private static ListView list(MingyitangActivity a, int fragment) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) a.getSupportFragmentManager().getFragments().get(fragment).getView()
                .findViewById(R.id.plv)).getRefreshableView();
    }
}
