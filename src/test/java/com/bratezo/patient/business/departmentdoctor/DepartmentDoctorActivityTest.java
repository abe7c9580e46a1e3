/*
 * Checks the department-doctor screen, started with a title, a department id and an empty service
 * type. It must list that department's doctors in its pull-to-refresh list, and tapping a row must
 * open the doctor-detail screen for that doctor.
 */
package com.bratezo.patient.business.departmentdoctor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepartmentDoctorActivityTest {

    @Test
    public void listsThePlatformDepartmentsDoctorsAndOpensOne() {
        Backend.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartmentDoctorActivity.class)
                .putExtra("title", "针灸推拿").putExtra("departmentId", "pd1").putExtra("serviceType", "");
        DepartmentDoctorActivity a = Robolectric.buildActivity(DepartmentDoctorActivity.class, intent).setup().get();
        // The pull-to-refresh wrapper holds a plain ListView, and the rows are read and tapped
        // through that view's adapter.
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        // Positions are indexes into the list's own adapter. Position 1 is the row read below, and
        // position 2 is the row tapped, whose doctor id is expected to be "d3".
        Backend.await(() -> lv.getAdapter().getCount() == 3);
        View first = lv.getAdapter().getView(1, null, lv);
        assertEquals("王明", ((TextView) first.findViewById(R.id.item_name)).getText().toString());
        assertEquals("主任医师", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        assertEquals("免费问>>", ((TextView) first.findViewById(R.id.item_goAdvance)).getText().toString());
        Screens.tapRow(lv, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DepartmentDoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d3", next.getStringExtra("doctorId"));
    }
}
