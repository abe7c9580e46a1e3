/*
 * Taps the cupping entry on ServerTypeActivity and checks that it starts DepartmentDoctorActivity
 * with serviceType "3". It then opens that intent and reads the doctor names from its list,
 * expecting 王明, who offers the service, and not 赵丽.
 */
package com.bratezo.patient.business.servertype;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerTypeActivityTest {

    /** 罐疗 lists only the doctors who take cupping bookings. */
    @Test
    public void cuppingListsTheDoctorsWhoOfferIt() {
        Backend.server();
        ServerTypeActivity a = Robolectric.buildActivity(ServerTypeActivity.class).setup().get();
        Screens.tap(a.findViewById(R.id.serverType_guanliao));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("serviceType"));
        DepartmentDoctorActivity doctors = Robolectric.buildActivity(DepartmentDoctorActivity.class, next).setup().get();
        assertEquals("罐疗", ((TextView) doctors.findViewById(R.id.title_content)).getText().toString());
        ListView lv = ((PullToRefreshListView) doctors.findViewById(R.id.plv)).getRefreshableView();
        // More than 1 is needed because entry 0 is not a doctor row, which is also why the loop
        // below starts at 1.
        Backend.await(() -> lv.getAdapter().getCount() > 1);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, so names can be read even for
            // rows that are not on screen.
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.item_name)).getText().toString());
        }
        assertTrue(names.contains("王明"));
        assertFalse(names.contains("赵丽"));
    }
}
