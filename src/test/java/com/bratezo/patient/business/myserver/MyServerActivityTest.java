/*
 * Robolectric tests for the "my services" screen. Its three tabs list served, not yet served and
 * cancelled bookings, and a popup filters them by service type. Row buttons confirm a visit, open
 * the evaluation screen and book the same doctor again. Each test seeds a fresh patient with five
 * bookings and opens the screen through a controller kept in a field, and the @After method tears
 * the screen down. Row lists carry one header row, so list counts are one above the number of
 * bookings and rowView adds 1 to a booking index.
 */
package com.bratezo.patient.business.myserver;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.business.evaluatedoctor.EvaluateDoctorActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServerActivityTest {

    /** A fresh patient with one booking in each state; returns the served one that waits for confirmation. */
    private static JsonObject patientWithBookings(String who) {
        // Appointments added to this list become the backend's rows, and the returned confirm row
        // is later read to see server-side changes.
        List<JsonObject> appointments = Backend.server().store().table("appointments");
        // The phone suffix is the hash of the name modulo 10000, between 0 and 9999, so each name
        // gets its own number, but shorter suffixes give fewer digits.
        Backend.server().store().table("patients").add(JsonParser.parseString("{id:'" + who + "',userType:'1',loginname:'" + who
                + "',password:'123456',name:'王五',phone:'1370000" + Math.abs(who.hashCode() % 10000) + "'}").getAsJsonObject());
        // All bookings share these values: evaluated flag "1", paid, amount 80.0, empty service
        // start and a far-future order time. Each booking then differs only in its doctor, type,
        // isService and patientEnd.
        String common = "patientId:'" + who + "',isEvaluate:'1',payState:'1',money:'80.0',serviceStart:'',orderTime:'2099-01-02'";
        // The served row has isService "1" and patientEnd "0". The confirm row differs only by
        // patientEnd "1", which the screen shows as waiting for the patient's confirmation.
        appointments.add(row("{id:'" + who + "-served',doctorId:'d1',serviceType:'2',isService:'1',patientEnd:'0'," + common + "}"));
        JsonObject confirm = row("{id:'" + who + "-confirm',doctorId:'d3',serviceType:'3',isService:'1',patientEnd:'1'," + common + "}");
        appointments.add(confirm);
        appointments.add(row("{id:'" + who + "-wait',doctorId:'d4',serviceType:'4',isService:'0',patientEnd:'0'," + common + "}"));
        // The cancelled booking carries a reason, which the cancelled tab's row dialog must
        // display.
        appointments.add(row("{id:'" + who + "-cancel',doctorId:'d4',serviceType:'4',isService:'2',patientEnd:'0',"
                + "cancelReason:'医生临时停诊'," + common + "}"));
        // Same as the served booking's common values but unpaid, set by replacing the paid flag in
        // the shared text.
        appointments.add(row("{id:'" + who + "-unpaid',doctorId:'d1',serviceType:'2',isService:'0',patientEnd:'0',"
                + common.replace("payState:'1'", "payState:'0'") + "}"));
        Backend.logIn(who, "123456");
        return confirm;
    }

    private static JsonObject row(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private ActivityController<MyServerActivity> controller;

    private MyServerActivity open() {
        // the main screen has started the IM engine, whose message store the rows read unread marks from
        IMDatabaseUtils.init(RuntimeEnvironment.getApplication());
        // The controller is kept so close() can destroy this screen after each test.
        controller = Robolectric.buildActivity(MyServerActivity.class).setup().visible();
        return controller.get();
    }

    /** The screen's pages leave the event bus, so that a later test's row events reach only its own screen. */
    @After
    public void close() {
        // Pausing, stopping and destroying in this order runs the screen's teardown, which is what
        // unregisters its pages.
        controller.pause().stop().destroy();
    }

    /** The list of page 0 (已服务), 1 (未服务) or 2 (已取消). */
    private static ListView page(MyServerActivity a, int page) {
        // Idles the main looper so tab switches are committed before the fragment list is indexed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) a.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.plv)).getRefreshableView();
    }

    private static View rowView(ListView lv, int row) {
        // Skips the list's header row, so booking index 0 is adapter position 1.
        return Screens.row(lv, row + 1);
    }

    @Test
    public void theTabsListServedWaitingAndCancelledBookings() {
        patientWithBookings("myserver-tabs");
        MyServerActivity a = open();
        ListView served = page(a, 0);
        // Count 3 is the header plus the served and confirm bookings.
        Backend.await(() -> served.getAdapter().getCount() == 3);

        ((RadioButton) a.findViewById(R.id.myServer_serverNoStart)).setChecked(true);
        // Checking the radio button switches to page 1, and page() idles so that fragment exists.
        ListView waiting = page(a, 1);
        // Count 2 is the header plus one booking.
        Backend.await(() -> waiting.getAdapter().getCount() == 2);
        assertEquals("待服务", ((TextView) rowView(waiting, 0).findViewById(R.id.item_serverState)).getText().toString());

        ((RadioButton) a.findViewById(R.id.myServer_serverCancel)).setChecked(true);
        ListView cancelled = page(a, 2);
        Backend.await(() -> cancelled.getAdapter().getCount() == 2);
        Screens.tapRow(cancelled, 1);
        // Tapping the cancelled row must open a dialog whose views contain the cancel reason.
        // shows() searches the whole decor view for it.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "医生临时停诊"));
    }

    @Test
    public void theTypeFilterNarrowsTheList() {
        patientWithBookings("myserver-filter");
        MyServerActivity a = open();
        ListView served = page(a, 0);
        Backend.await(() -> served.getAdapter().getCount() == 3);
        Screens.tap(a.findViewById(R.id.title_tv_menu));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The seventh entry of the popup's container selects the cup therapy type. The title then
        // shows that name and the served list drops to header plus one booking.
        Screens.tap(((ViewGroup) popup.getContentView().findViewById(R.id.popup_container)).getChildAt(6));
        assertEquals("罐疗服务", ((TextView) a.findViewById(R.id.title_tv_menu)).getText().toString());
        Backend.await(() -> served.getAdapter().getCount() == 2);
        assertEquals("罐疗服务", ((TextView) rowView(served, 0).findViewById(R.id.item_serverType)).getText().toString());
    }

    @Test
    public void rowButtonsConfirmTheVisitEvaluateAndBookAgain() {
        JsonObject confirm = patientWithBookings("myserver-rows");
        MyServerActivity a = open();
        ListView served = page(a, 0);
        Backend.await(() -> served.getAdapter().getCount() == 3);
        // Booking index 1 is the confirm booking, shown as waiting for confirmation.
        View waitsForMe = rowView(served, 1);
        assertEquals("待确认", ((TextView) waitsForMe.findViewById(R.id.item_serverState)).getText().toString());
        Screens.tap(waitsForMe.findViewById(R.id.item_okVisit));
        // Confirming is done on the server: the stored row's patientEnd drops to "0" and the
        // reloaded row reads as not yet evaluated. The row view is fetched again inside the wait
        // because the list is redrawn.
        Backend.await(() -> "0".equals(confirm.get("patientEnd").getAsString())
                && "未评价".equals(((TextView) rowView(served, 1).findViewById(R.id.item_serverState)).getText().toString()));

        Screens.tap(rowView(served, 1).findViewById(R.id.item_evaluate));
        Intent evaluate = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaluateDoctorActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluation screen receives the whole booking as "serverBean". Its id shows the right
        // row was used.
        assertEquals("myserver-rows-confirm", evaluate.<MyServerBean>getParcelableExtra("serverBean").getId());
        Screens.tap(rowView(served, 1).findViewById(R.id.item_continueAdvance));
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(DepartmentDoctorDetailActivity.class.getName(), again.getComponent().getClassName());
        // Booking again opens the doctor's page for the same doctor, d3 of the confirm booking.
        assertEquals("d3", again.getStringExtra("doctorId"));
    }

    /**
     * Depth-first search for any TextView in the tree whose text contains the given string, as
     * part of its text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
