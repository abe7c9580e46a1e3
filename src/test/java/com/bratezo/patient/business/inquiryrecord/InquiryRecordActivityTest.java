/*
 * Checks that InquiryRecordActivity shows the doctor passed as the intentBean extra, and that
 * tapping the complaint row starts ZhusuActivity.
 */
package com.bratezo.patient.business.inquiryrecord;

import android.content.Intent;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.business.zhusu.ZhusuActivity;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InquiryRecordActivityTest {

    @Test
    public void showsTheDoctorAndOpensTheComplaint() {
        ImIntentBean doctor = new ImIntentBean();
        doctor.setDoctorName("赵丽");
        doctor.setHospitalName("北京中医医院");
        doctor.setPosition("3");
        doctor.setDepartmentName("内科");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InquiryRecordActivity.class).putExtra("intentBean", doctor);
        InquiryRecordActivity a = Robolectric.buildActivity(InquiryRecordActivity.class, intent).setup().get();
        // The title joins the hospital name and the rank derived from the position field with
        // three spaces; the department and doctor name are not part of it.
        assertEquals("北京中医医院   副主任医师", ((TextView) a.findViewById(R.id.inquiryRecord_title)).getText().toString());
        Screens.tap(a.findViewById(R.id.inquiryRecord_zhusu));
        // getNextStartedActivity consumes the launch queued by the tap, so the click's target is
        // what is checked.
        assertEquals(ZhusuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
