/*
 * Exercises the doctor-detail screen, which loads a doctor by the "doctorId" extra and lists its
 * evaluations in a paged list. The open helper builds the screen and waits until the evaluations
 * list has an adapter. The tests then check which service views take taps and what each tap
 * starts. They also check that pulling up appends the next page, and that after a failed detail
 * load a pull-up still ends.
 */
package com.bratezo.patient.business.departmentdoctordetail;

import android.content.Intent;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.advanceserver.AdvanceServerActivity;
import com.bratezo.patient.business.imchat.IMChatActivity;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepartmentDoctorDetailActivityTest {

    private static DepartmentDoctorDetailActivity open(String doctorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartmentDoctorDetailActivity.class).putExtra("doctorId", doctorId);
        DepartmentDoctorDetailActivity a = Robolectric.buildActivity(DepartmentDoctorDetailActivity.class, intent).setup().get();
        // Waiting for an adapter rather than a row count means a doctor with no evaluations still
        // returns. Callers that need rows wait again for their count.
        Backend.await(() -> ((ListView) a.findViewById(R.id.doctorDetail_evaluations)).getAdapter() != null);
        return a;
    }

    @Test
    public void scrapingBookingStartsFromADraftAppointment() {
        Backend.logIn("zhangsan", "123456");
        DepartmentDoctorDetailActivity a = open("d1");
        Screens.tap(a.findViewById(R.id.doctorDetail_shaliao));
        // The tap starts the next screen only after the backend has made an appointment, so the
        // test waits for a queued intent. peekNextStartedActivity leaves the intent in the queue,
        // while getNextStartedActivity takes it out.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AdvanceServerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("serverType"));
        // The "advanceId" extra names an appointment that already exists in the backend's
        // "appointments" table when the booking screen starts.
        assertNotNull(Backend.server().store().byId("appointments", next.getStringExtra("advanceId")));
    }

    /** Only the services the doctor has opened take taps; an open paid consult goes straight to its chat. */
    @Test
    public void closedServicesAreOffAndAnOpenConsultGoesToItsChat() {
        Backend.logIn("zhangsan", "123456");
        DepartmentDoctorDetailActivity a = open("d2");
        // For doctor d2 these two services are closed, so their views carry no click listener at
        // all.
        assertFalse(a.findViewById(R.id.doctorDetail_shaliao).hasOnClickListeners());
        assertFalse(a.findViewById(R.id.doctorDetail_yinpin).hasOnClickListeners());
        Screens.tap(a.findViewById(R.id.doctorDetail_tuwen));
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat intent carries a parcelable bean keyed by the chat screen's own constant. It
        // points at the already-open appointment "a2", which can still be cancelled.
        ImIntentBean chat = next.getParcelableExtra(IMChatActivity.KEY_INTENTBEAN);
        assertEquals("a2", chat.getAppointmentId());
        assertTrue(chat.isCanCancel());
    }

    /** Pulling up loads the next page of evaluations instead of page 1 again. */
    @Test
    public void pullingUpAppendsTheNextPageOfEvaluations() {
        Backend.server();
        // Twelve evaluations for d4 make two pages at ten per page. The first load shows 10, and
        // pulling up must raise the count to 12, not reload page 1 and stay at 10.
        for (int i = 0; i < 12; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("id", "ev-d4-" + i);
            e.addProperty("doctorId", "d4");
            e.addProperty("patientId", "p2");
            e.addProperty("satisfaction", "4");
            e.addProperty("note", "好" + i);
            Backend.server().store().table("evaluations").add(e);
        }
        DepartmentDoctorDetailActivity a = open("d4");
        ListView evaluations = a.findViewById(R.id.doctorDetail_evaluations);
        Backend.await(() -> evaluations.getAdapter().getCount() == 10);
        ((PullToRefreshScrollView) a.findViewById(R.id.doctorDetail_psl)).setRefreshing();
        Backend.await(() -> evaluations.getAdapter().getCount() == 12);
    }

    /** When the doctor's detail can't be had, pulling up still loads the evaluations without crashing. */
    @Test
    public void pullingUpAfterAFailedDetailKeepsTheScreen() {
        Backend.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartmentDoctorDetailActivity.class).putExtra("doctorId", "no-such-doctor");
        DepartmentDoctorDetailActivity a = Robolectric.buildActivity(DepartmentDoctorDetailActivity.class, intent).setup().get();
        // An unknown doctor id makes the detail request fail, and the backend's not-found message
        // shows as a toast. Waiting for that toast makes sure the pull-up comes after the failure.
        Backend.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        PullToRefreshScrollView psl = a.findViewById(R.id.doctorDetail_psl);
        psl.setRefreshing();
        // The check passes when the scroll view stops refreshing without a crash.
        Backend.await(() -> !psl.isRefreshing());
    }
}
