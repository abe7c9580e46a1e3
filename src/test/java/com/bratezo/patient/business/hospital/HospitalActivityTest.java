/*
 * Opens the hospital list without logging in and waits for the backend's rows. It lays the list
 * out so its children exist, checks the first hospital's name, and checks that tapping the second
 * hospital starts the department screen with that hospital's bean.
 */
package com.bratezo.patient.business.hospital;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.department.DepartmentActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HospitalActivityTest {

    @Test
    public void listsHospitalsAndOpensTheTappedOnesDepartments() {
        // Touches the backend so it exists before the screen requests its list.
        Backend.server();
        HospitalActivity a = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        // More than one adapter item means rows beyond the header have arrived.
        Backend.await(() -> lv.getAdapter().getCount() > 1);
        // Measuring and laying out the list creates its child views, which getChildAt needs.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        assertEquals("北京中医医院", ((TextView) lv.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        // Position 2 is the second hospital, expected to carry id h2.
        Screens.tapRow(lv, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DepartmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h2", next.<HospitalBean>getParcelableExtra("hospitalBean").getId());
    }
}
