/*
 * Checks that MyServiceMainActivity sorts a fresh doctor's appointments into three tabs by
 * isService: "0" waiting, "1" served and "2" cancelled. The test writes three appointments and a
 * followVisits entry straight into the backend store, then opens the screen. page switches the
 * ViewPager to each tab and waits for the row with a known order time. texts collects the texts of
 * the MyServiceFragment whose index argument matches.
 */
package com.bratezo.yilingdoctor.myservice.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.yilingdoctor.Doctors;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyServiceMainActivityTest {

    @Test
    public void patientsAreListedWaitingServedAndCancelled() {
        // Its id is the doctorId on every appointment written below.
        String doctor = Doctors.freshDoctor().get("id").getAsString();
        appointment(doctor, "p1", "0", "4", "2024-06-01");
        JsonObject served = appointment(doctor, "p2", "1", "2", "2024-05-02");
        JsonObject follow = new JsonObject();
        // A follow-up visit that names the served appointment's id is what the served tab must
        // show as 已随访.
        follow.addProperty("appointmentId", served.get("id").getAsString());
        Backend.server().store().table("followVisits").add(follow);
        // The cancel reason is expected on the cancelled tab.
        appointment(doctor, "p1", "2", "3", "2024-05-03").addProperty("cancelReason", "患者取消预约");

        MyServiceMainActivity main = Robolectric.buildActivity(MyServiceMainActivity.class).setup().get();
        List<String> waiting = page(main, 0, "2024-06-01");
        // Patient p1's row is expected as name, age and sex separated by three spaces, with
        // serviceType "4" shown as 艾灸.
        assertTrue(waiting.toString(), waiting.contains("张三   35   男") && waiting.contains("艾灸"));
        assertFalse(waiting.contains("已随访") || waiting.contains("已取消"));

        List<String> done = page(main, 1, "2024-05-02");
        assertTrue(done.toString(), done.contains("李四   40   女") && done.contains("痧疗") && done.contains("已随访"));

        List<String> cancelled = page(main, 2, "2024-05-03");
        assertTrue(cancelled.toString(), cancelled.contains("罐疗") && cancelled.contains("患者取消预约"));
        // The waiting appointment's date must not appear among the cancelled rows.
        assertFalse(cancelled.contains("2024-06-01"));
    }

    /** Shows the tab and returns the texts of its page once the row with this order time is there. */
    private static List<String> page(MyServiceMainActivity main, int index, String orderTime) {
        ((ViewPager) main.findViewById(R.id.myt_viewPager)).setCurrentItem(index, false);
        Backend.await(() -> texts(main, index).contains(orderTime));
        return texts(main, index);
    }

    /**
     * Returns an empty list until the tab's fragment exists with a view, so the await in page
     * keeps polling.
     */
    private static List<String> texts(MyServiceMainActivity main, int index) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyServiceFragment && f.getArguments().getInt(MyServiceFragment.INTENT_INT_INDEX) == index
                    && f.getView() != null) {
                return Doctors.texts(f.getView());
            }
        }
        return java.util.Collections.emptyList();
    }

    private static JsonObject appointment(String doctor, String patient, String isService, String serviceType, String time) {
        JsonObject a = new JsonObject();
        // System.nanoTime gives each appointment a distinct id within the run.
        a.addProperty("id", "ap" + System.nanoTime());
        a.addProperty("doctorId", doctor);
        a.addProperty("patientId", patient);
        a.addProperty("isService", isService);
        a.addProperty("serviceType", serviceType);
        a.addProperty("orderTime", time);
        Backend.server().store().table("appointments").add(a);
        return a;
    }
}
