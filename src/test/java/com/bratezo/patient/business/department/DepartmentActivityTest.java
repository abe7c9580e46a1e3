/*
 * Checks the department screen end to end under Robolectric. A hospital parsed from JSON goes in
 * as the "hospitalBean" extra, and the screen loads that hospital's departments into its grid.
 * Tapping a cell starts the department-doctor screen with that department's id and name as extras.
 */
package com.bratezo.patient.business.department;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorActivity;
import com.bratezo.patient.business.hospital.HospitalBean;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepartmentActivityTest {

    @Test
    public void showsTheHospitalsDepartmentsAndOpensTheTappedOnesDoctors() {
        // Backend.server() is called only for its effect, before the screen is built; its result
        // is not used here.
        Backend.server();
        HospitalBean hospital = new Gson().fromJson("{\"id\":\"h1\",\"hospitalName\":\"北京中医医院\",\"level\":\"三级甲等\"}", HospitalBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartmentActivity.class).putExtra("hospitalBean", hospital);
        DepartmentActivity a = Robolectric.buildActivity(DepartmentActivity.class, intent).setup().get();
        // Advances the main looper's clock by 200 ms, so work posted or delayed on the UI thread
        // runs before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GridView grid = a.findViewById(R.id.department_gv);
        // Two departments are expected. Index 1, the second, is the one whose id "dep2" and name
        // the asserts below expect in the started intent.
        Backend.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("北京中医医院", ((TextView) a.findViewById(R.id.department_hospitalName)).getText().toString());
        assertEquals("内科", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_departmentName)).getText().toString());
        Screens.tapRow(grid, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DepartmentDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dep2", next.getStringExtra("departmentId"));
        assertEquals("内科", next.getStringExtra("title"));
    }
}
