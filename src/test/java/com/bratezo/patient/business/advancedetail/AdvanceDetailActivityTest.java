/*
 * Checks the two actions of the advance booking detail screen against appointments stored in
 * Backend. appointment inserts a booking with fixed doctor, money and note fields and returns that
 * same JsonObject, and the asserts read it afterwards to see what the server changed. open passes
 * a MyServerBean carrying only id and doctorId, then waits until the state text is filled. The
 * test object registers itself on EventBusManager only while a test needs events, collecting their
 * types in events.
 */
package com.bratezo.patient.business.advancedetail;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.evaluatedoctor.EvaluateDoctorActivity;
import com.bratezo.patient.business.myserver.MyServerBean;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvanceDetailActivityTest {

    /**
     * Filled by onEventMainThread, which the event bus calls for each EventAction while this test
     * object is registered.
     */
    public final List<EventType> events = new ArrayList<>();

    public void onEventMainThread(EventAction action) {
        events.add(action.type);
    }

    private static JsonObject appointment(String id, String isService, String patientEnd) {
        // JsonParser.parseString reads leniently, accepting unquoted keys and single-quoted
        // strings. isService and patientEnd set the booking's stage: "0","0" for one waiting to be
        // seen, "1","1" for one served but not yet confirmed.
        JsonObject a = JsonParser.parseString("{id:'" + id + "',patientId:'p1',doctorId:'d1',serviceType:'3',orderTime:'2099-01-02',"
                + "isService:'" + isService + "',isEvaluate:'1',patientEnd:'" + patientEnd + "',payState:'1',money:'80.0',count:'1',"
                + "type:'1',serviceStart:'',note:'腰痛',transactionNum:'T-" + id + "'}").getAsJsonObject();
        Backend.server().store().table("appointments").add(a);
        return a;
    }

    private static AdvanceDetailActivity open(String id) {
        MyServerBean bean = new MyServerBean();
        bean.setId(id);
        bean.setDoctorId("d1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvanceDetailActivity.class).putExtra("serverBean", bean);
        AdvanceDetailActivity a = Robolectric.buildActivity(AdvanceDetailActivity.class, intent).setup().get();
        // An empty state text means the detail has not loaded yet.
        Backend.await(() -> !((TextView) a.findViewById(R.id.advanceDetail_state)).getText().toString().isEmpty());
        return a;
    }

    @Test
    public void waitingBookingIsCancelledWithARefund() {
        Backend.logIn("zhangsan", "123456");
        JsonObject booking = appointment("det-1", "0", "0");
        // Registered before the cancel so its event is recorded, and unregistered once the screen
        // finishes so later events do not reach this list.
        EventBusManager.getInstance().register(this);
        AdvanceDetailActivity a = open("det-1");
        assertEquals("待接诊", text(a, R.id.advanceDetail_state));
        assertEquals("腰痛", text(a, R.id.advanceDetail_remark));
        Button action = a.findViewById(R.id.advanceDetail_action);
        assertEquals("取消预约", action.getText().toString());
        Screens.tap(action);
        // Confirms in the dialog that the tap opened; clickText reports whether a view with that
        // text was found and clicked.
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Backend.await(a::isFinishing);
        EventBusManager.getInstance().unregister(this);
        assertTrue(events.contains(EventType.MY_SERVER_CANCEL_ADVANCE));
        // Cancelling sets both isService and payState of the stored booking to "2".
        assertEquals("2", booking.get("isService").getAsString());
        assertEquals("2", booking.get("payState").getAsString());
    }

    @Test
    public void servedBookingIsConfirmedThenOpenForEvaluation() {
        Backend.logIn("zhangsan", "123456");
        JsonObject booking = appointment("det-2", "1", "1");
        AdvanceDetailActivity a = open("det-2");
        assertEquals("待确定", text(a, R.id.advanceDetail_state));
        Screens.tap(a.findViewById(R.id.advanceDetail_action));
        // After the confirm, the state text changes and patientEnd returns to "0"; the same button
        // then leads to evaluation.
        Backend.await(() -> "未评价".equals(text(a, R.id.advanceDetail_state)));
        assertEquals("0", booking.get("patientEnd").getAsString());
        Screens.tap(a.findViewById(R.id.advanceDetail_action));
        // The second tap starts EvaluateDoctorActivity with the booking's bean, whose id must
        // still be det-2.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaluateDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("det-2", next.<MyServerBean>getParcelableExtra("serverBean").getId());
    }

    private static String text(AdvanceDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
