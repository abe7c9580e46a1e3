/*
 * Tests the evaluation screen, opened from a MyServerBean for an appointment seeded in the store.
 * A tap on the star bar plus a comment must be stored as an evaluation linked to that appointment.
 * An empty comment must be refused with a toast, and nothing is stored.
 */
package com.bratezo.patient.business.evaluatedoctor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.business.myserver.MyServerBean;
import com.bratezo.patient.business.view.RatingBar;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluateDoctorActivityTest {

    private static EvaluateDoctorActivity open(String id) {
        Backend.logIn("zhangsan", "123456");
        // Seeds a served and paid appointment with isEvaluate "1". After a successful submit, the
        // test expects "0".
        Backend.server().store().table("appointments").add(JsonParser.parseString("{id:'" + id + "',patientId:'p1',doctorId:'d3',"
                + "serviceType:'2',isService:'1',isEvaluate:'1',patientEnd:'0',payState:'1',money:'100.0'}").getAsJsonObject());
        MyServerBean bean = new MyServerBean();
        bean.setId(id);
        bean.setDoctorId("d3");
        bean.setDoctorName("陈刚");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateDoctorActivity.class).putExtra("serverBean", bean);
        // visible() attaches the window so the views are laid out and have real widths, which the
        // touch on the star bar depends on.
        return Robolectric.buildActivity(EvaluateDoctorActivity.class, intent).setup().visible().get();
    }

    @Test
    public void theStarsAndCommentAreStoredAsTheDoctorsEvaluation() {
        EvaluateDoctorActivity a = open("eval-1");
        RatingBar stars = a.findViewById(R.id.rb);
        // A touch at half the bar's width is expected to give 3 stars, the satisfaction value
        // asserted below.
        float middle = stars.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, sent straight to the bar, act as one tap, 5 pixels
        // down from its top.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, middle, 5, 0));
        ((EditText) a.findViewById(R.id.evaluateDoctor_note)).setText("手法很好");
        Screens.tap(a.findViewById(R.id.evaluateDoctor_submit));
        Backend.await(a::isFinishing);
        JsonObject evaluation = Backend.server().store().table("evaluations").stream()
                .filter(e -> "eval-1".equals(e.get("appointmentId").getAsString())).findFirst().get();
        assertEquals("3", evaluation.get("satisfaction").getAsString());
        assertEquals("手法很好", evaluation.get("note").getAsString());
        assertEquals("0", Backend.server().store().byId("appointments", "eval-1").get("isEvaluate").getAsString());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        EvaluateDoctorActivity a = open("eval-2");
        Screens.tap(a.findViewById(R.id.evaluateDoctor_submit));
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        // The refused screen stays open, and no evaluation for this appointment reaches the table.
        assertFalse(a.isFinishing());
        assertTrue(Backend.server().store().table("evaluations").stream()
                .noneMatch(e -> "eval-2".equals(e.get("appointmentId").getAsString())));
    }
}
