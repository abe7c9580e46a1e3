/*
 * Drives the department search screen against the test backend. The list first loads at least
 * three departments. A name search narrows it to one row, and tapping that row starts
 * DepartmentDoctorActivity with the department's id and title. A search with no match empties the
 * list and shows the empty-data text. Each step polls the adapter count with Backend.await, since
 * results come back after the tap returns.
 */
package com.bratezo.patient.business.keshi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorActivity;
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
public class PlatformDepartmentActivityTest {

    @Test
    public void searchesDepartmentsByNameAndOpensTheirDoctors() {
        Backend.server();
        PlatformDepartmentActivity a = Robolectric.buildActivity(PlatformDepartmentActivity.class).setup().visible().get();
        // The list sits inside the pullable container, so its adapter is read from the container's
        // inner view.
        ListView lv = a.getPullableViewContainer().getPullableView();
        Backend.await(() -> lv.getAdapter().getCount() >= 3);
        ((EditText) a.findViewById(R.id.mfg_search)).setText("内科");
        // The right title button submits the text typed into the search field.
        Screens.tap(a.findViewById(R.id.right_btn));
        Backend.await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("中医内科", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.sl_item_name)).getText().toString());
        Screens.tapRow(lv, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DepartmentDoctorActivity.class.getName(), next.getComponent().getClassName());
        // pd2 is the id the backend's data gives this department; the intent carries both the id
        // and the display name to the doctor list.
        assertEquals("pd2", next.getStringExtra("departmentId"));
        assertEquals("中医内科", next.getStringExtra("title"));

        // A search that finds nothing empties the list and says so.
        ((EditText) a.findViewById(R.id.mfg_search)).setText("无此科室");
        Screens.tap(a.findViewById(R.id.right_btn));
        Backend.await(() -> lv.getAdapter().getCount() == 0);
        // No rows means no list text to check, so the empty-data message is looked for among the
        // visible texts instead.
        assertTrue(Screens.visibleTexts(a).contains("暂无数据"));
    }
}
