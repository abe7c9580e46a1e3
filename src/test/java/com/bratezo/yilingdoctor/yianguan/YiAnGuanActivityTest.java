/*
 * Robolectric test of the doctor's own case list. It seeds one record, with doctorId "d1" and
 * status "1", into the backend's medicalrecords table, then waits for the list and searches it. It
 * deletes the seeded case through its confirm dialog and finally checks that the right button and
 * the library button start the add screen and the case-library screen.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YiAnGuanActivityTest {

    @Test
    public void listsSearchesAndDeletesTheDoctorsCases() {
        Yian.logInDoctor();
        JsonObject mine = new JsonObject();
        mine.addProperty("doctorId", "d1");
        mine.addProperty("status", "1");
        mine.addProperty("title", "待删除的咳嗽案");
        mine.addProperty("patientName", "钱某");
        mine.addProperty("age", "30");
        mine.addProperty("sex", "女");
        mine.addProperty("id", "mrDel");
        Backend.server().store().table("medicalrecords").add(mine);

        YiAnGuanActivity activity = Robolectric.buildActivity(YiAnGuanActivity.class).setup().get();
        // The count uses at least three rows, with the seeded case among them, so the wait does
        // not depend on the exact number of other records.
        Backend.await(() -> Yian.rows(activity.getPullableViewContainer().getPullableView()) >= 3);

        ((EditText) activity.findViewById(R.id.et_yian_search)).setText("咳嗽");
        Screens.tap(activity.findViewById(R.id.btn_search));
        // The search term appears in the seeded title, and the wait expects exactly that one
        // match.
        Backend.await(() -> Yian.rows(activity.getPullableViewContainer().getPullableView()) == 1);
        android.widget.ListView list = activity.getPullableViewContainer().getPullableView();
        // ListView positions count header views first, so the first data row sits at the header
        // count.
        android.view.View row = Screens.row(list, list.getHeaderViewsCount());
        // The patient name is not shown in full: "钱某" is displayed as "钱**".
        assertEquals("钱**", ((TextView) row.findViewById(R.id.patient_name)).getText().toString());

        Screens.tap(row.findViewById(R.id.btn_yianguan_delete));
        Yian.clickInDialog("确定");
        // Deletion is checked in the store rather than in the list, by waiting until no record
        // with id mrDel remains.
        Backend.await(() -> Yian.record("mrDel") == null);

        Screens.tap(Yian.rightButton(activity));
        assertEquals(YiAnGuanAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(activity.findViewById(R.id.btn_mingjiayian));
        assertEquals(MingJiaYiAnActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
