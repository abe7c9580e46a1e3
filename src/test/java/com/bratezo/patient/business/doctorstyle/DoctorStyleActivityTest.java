/*
 * Checks that the doctor-style screen shows position code "4" as its title. It must show filled
 * fields as given, and a placeholder for fields that are empty or were never set.
 */
package com.bratezo.patient.business.doctorstyle;

import android.content.Intent;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.mingyitang.DoctorBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoctorStyleActivityTest {

    @Test
    public void showsTheBioWithNoneForEmptyFields() {
        DoctorBean doctor = new DoctorBean();
        doctor.setName("刘芳");
        doctor.setPosition("4");
        doctor.setGoodField("推拿");
        // One field is set to an empty string and another is never set. The last two asserts
        // expect the same placeholder for both.
        doctor.setHarvest("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorStyleActivity.class).putExtra("doctorBean", doctor);
        DoctorStyleActivity a = Robolectric.buildActivity(DoctorStyleActivity.class, intent).setup().get();
        assertEquals("护士", text(a, R.id.doc_zhiwei));
        assertEquals("推拿", text(a, R.id.fc_shanchang));
        assertEquals("无", text(a, R.id.fc_yanjiuchengguo));
        assertEquals("无", text(a, R.id.fc_beijingjieshao));
    }

    private static String text(DoctorStyleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
