/*
 * Opens YiandianliActivity for doctor "d1" after logging in and waits for three list rows. Row 1
 * must then start YianDetailActivity with medicalRecordId "mr1".
 */
package com.bratezo.patient.business.yiandianli;

import android.content.Intent;
import android.widget.ListView;

import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YiandianliActivityTest {

    @Test
    public void doctorsCasesListedAndAFreeOneOpens() {
        Backend.logIn("zhangsan", "123456");
        // The doctor is chosen only by the "doctorId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YiandianliActivity.class).putExtra("doctorId", "d1");
        YiandianliActivity activity = Robolectric.buildActivity(YiandianliActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // All three rows must be present before row 1 is tapped, or the tap could hit a list that
        // is still loading.
        Backend.await(() -> list.getAdapter().getCount() == 3);
        Screens.tapRow(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mr1", detail.getStringExtra("medicalRecordId"));
    }
}
