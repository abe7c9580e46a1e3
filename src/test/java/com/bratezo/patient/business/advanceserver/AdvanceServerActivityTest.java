/*
 * Tests the screen for booking an advance appointment. Each test opens it on a draft record it
 * inserts and with doctor d1 read from the Backend store. pickDate moves the date dialog's three
 * number pickers to a day relative to now and confirms it. The first test shows that a submit
 * without a date is refused, then books tomorrow and expects the saved record and the start of
 * PayActivity. The second test shows that today is rejected. The third selects the
 * advanceServer_weixin payment option and expects a dialog, no next screen and an unchanged draft.
 */
package com.bratezo.patient.business.advanceserver;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.pay.PayActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvanceServerActivityTest {

    private static AdvanceServerActivity open(String draftId) {
        // Each test logs in as the same user and inserts a draft under its own id, so the tests'
        // records do not collide.
        Backend.logIn("zhangsan", "123456");
        Backend.server().store().table("appointments").add(JsonParser.parseString(
                "{id:'" + draftId + "',patientId:'p1',draft:true}").getAsJsonObject());
        // Gson builds the doctor bean from the stored d1 record, so the screen gets the same
        // fields the server holds.
        DepartmentDoctorBean doctor = new Gson().fromJson(Backend.server().store().byId("doctors", "d1"), DepartmentDoctorBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvanceServerActivity.class)
                .putExtra("serverType", "2").putExtra("advanceId", draftId).putExtra("doctorBean", doctor);
        return Robolectric.buildActivity(AdvanceServerActivity.class, intent).setup().get();
    }

    /** Picks the day daysFromToday in the date dialog. */
    private static void pickDate(AdvanceServerActivity a, int daysFromToday) {
        Screens.tap(a.findViewById(R.id.advanceServer_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Computed from the current time, so 1 day ahead on a month's last day rolls over to the
        // 1st of the next month, and the year changes where needed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((NumberPicker) dialog.findViewById(R.id.date_select_dialog_year)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) dialog.findViewById(R.id.date_select_dialog_month)).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) dialog.findViewById(R.id.date_select_dialog_day)).setValue(c.get(Calendar.DAY_OF_MONTH));
        Screens.tap(dialog.findViewById(R.id.date_select_dialog_right_btn));
    }

    @Test
    public void bookingForTomorrowSavesTheAppointmentAndOpensItsPayment() {
        AdvanceServerActivity a = open("adv-book-1");
        assertEquals("100.0", ((TextView) a.findViewById(R.id.advanceServer_money)).getText().toString());
        Screens.tap(a.findViewById(R.id.advanceServer_submit));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        pickDate(a, 1);
        ((EditText) a.findViewById(R.id.advanceServer_remark)).setText("颈部酸痛");
        Screens.tap(a.findViewById(R.id.advanceServer_submit));
        // Waiting with peek leaves the started intent queued, so the next line can take it.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("adv-book-1", pay.getStringExtra("id"));
        // pawWay "0" and a false isTuwen are what this booking passes to payment; the default true
        // given to getBooleanExtra makes a missing extra fail.
        assertEquals("0", pay.getStringExtra("pawWay"));
        assertFalse(pay.getBooleanExtra("isTuwen", true));
        assertFalse(pay.getStringExtra("sign").isEmpty());
        JsonObject saved = Backend.server().store().byId("appointments", "adv-book-1");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // %tF formats as yyyy-MM-dd, the form in which the app stores orderTime.
        assertEquals(String.format("%tF", tomorrow), saved.get("orderTime").getAsString());
        assertEquals("颈部酸痛", saved.get("note").getAsString());
        assertEquals("2", saved.get("serviceType").getAsString());
        assertEquals("0", saved.get("payState").getAsString());
    }

    @Test
    public void todayIsRefusedAsABookingDate() {
        AdvanceServerActivity a = open("adv-book-2");
        pickDate(a, 0);
        assertEquals("请预约明天或以后的时间", ShadowToast.getTextOfLatestToast());
        // The time field stays empty when the date is refused.
        assertEquals("", ((TextView) a.findViewById(R.id.advanceServer_time)).getText().toString());
    }

    @Test
    public void weChatWithoutTheAppSavesNothing() {
        AdvanceServerActivity a = open("adv-book-3");
        pickDate(a, 2);
        Screens.tap(a.findViewById(R.id.advanceServer_weixin));
        // The tapped payment option is expected to be drawn in a different colour from the other
        // option.
        assertNotEquals(((TextView) a.findViewById(R.id.advanceServer_weixin)).getCurrentTextColor(),
                ((TextView) a.findViewById(R.id.advanceServer_zfb)).getCurrentTextColor());
        Screens.tap(a.findViewById(R.id.advanceServer_submit));
        // The message is searched for in the dialog's whole view tree.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请安装微信进行支付"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The draft flag is still present, so the record was not saved over.
        assertEquals(true, Backend.server().store().byId("appointments", "adv-book-3").has("draft"));
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; it stops at
     * the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
