/*
 * Checks the disciples screen. Given a doctor id, it lists that doctor's disciples in a
 * pull-to-refresh list. Tapping one starts the doctor-style screen, with the whole disciple record
 * passed as the parcelable "doctorBean".
 */
package com.bratezo.patient.business.diziminglu;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.doctorstyle.DoctorStyleActivity;
import com.bratezo.patient.business.mingyitang.DoctorBean;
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
public class DizimingluActivityTest {

    @Test
    public void listsTheDoctorsDisciplesAndShowsOnesProfile() {
        Backend.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DizimingluActivity.class).putExtra("doctorId", "d1");
        DizimingluActivity a = Robolectric.buildActivity(DizimingluActivity.class, intent).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        Backend.await(() -> lv.getAdapter().getCount() == 3);
        assertEquals("刘芳", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.item_name)).getText().toString());
        // Row 1 is tapped while row 2 is the one whose name is read, so the test covers two
        // different disciples.
        Screens.tapRow(lv, 1);
        Intent style = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorStyleActivity.class.getName(), style.getComponent().getClassName());
        // The name and the field of expertise both survive the trip through the parcel, not just
        // an id.
        DoctorBean disciple = style.getParcelableExtra("doctorBean");
        assertEquals("陈刚", disciple.getName());
        assertEquals("颈肩腰腿痛、失眠、脾胃病", disciple.getGoodField());
    }
}
