/*
 * Checks the famous-doctor screen, built from a DoctorBean passed as a parcelable extra and shown
 * without any backend call in this test. It shows the name and a title taken from the position
 * code. Its two buttons start the disciples list and the booking detail, each with the doctor's
 * id.
 */
package com.bratezo.patient.business.doctordetail;

import android.content.Intent;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.business.diziminglu.DizimingluActivity;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorDetailActivityTest {

    @Test
    public void showsTheFamousDoctorAndLeadsToDisciplesAndBooking() {
        DoctorBean doctor = new DoctorBean();
        doctor.setId("d1");
        doctor.setName("王明");
        // Position holds a code, not text. The screen shows code "3" as the title checked below.
        doctor.setPosition("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("doctorBean", doctor);
        DoctorDetailActivity a = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        assertEquals("王明", ((TextView) a.findViewById(R.id.doctorDetail_name)).getText().toString());
        assertEquals("副主任医师", ((TextView) a.findViewById(R.id.doctorDetail_title)).getText().toString());
        Screens.tap(a.findViewById(R.id.doctorDetail_dzml));
        Intent disciples = shadowOf(a).getNextStartedActivity();
        assertEquals(DizimingluActivity.class.getName(), disciples.getComponent().getClassName());
        assertEquals("d1", disciples.getStringExtra("doctorId"));
        // Each getNextStartedActivity call takes the oldest queued intent. The disciples intent
        // was already taken, so this call sees the booking intent.
        Screens.tap(a.findViewById(R.id.doctorDetail_goAdvance));
        Intent booking = shadowOf(a).getNextStartedActivity();
        assertEquals(DepartmentDoctorDetailActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("d1", booking.getStringExtra("doctorId"));
    }
}
