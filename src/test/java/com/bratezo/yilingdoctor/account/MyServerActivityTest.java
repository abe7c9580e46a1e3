/*
 * Tests the doctor's service list (MyServerActivity) and the per-service editor
 * (ConsultationActivity), which saves a price and an on/off state to the backend. Each test starts
 * from freshDoctor's row. The backend store holds that very JsonObject, so the tests read
 * server-side changes straight off it. openProfile runs before MyServerActivity is built so the
 * saved profile the list reads from is already there.
 */
package com.bratezo.yilingdoctor.account;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.Doctors;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServerActivityTest {

    @Test
    public void priceSetForAServiceIsSavedAndShownOnTheList() {
        JsonObject doctor = Doctors.freshDoctor();
        Doctors.openProfile(doctor.get("name").getAsString());
        // The aijiu row starts with the moxibustion price copied from the template doctor d1.
        ActivityController<MyServerActivity> controller = Robolectric.buildActivity(MyServerActivity.class).setup();
        MyServerActivity server = controller.get();
        assertEquals("60元/次", rightText(server, R.id.server_aijiu_layout));

        // server_layout2 opens the editor for the service whose fields are moxibustionPrice and
        // moxibustionStatus. The started intent carries that service's extras into
        // ConsultationActivity.
        Screens.tap(server.findViewById(R.id.server_layout2));
        Intent edit = shadowOf(server).getNextStartedActivity();
        ConsultationActivity consultation = Robolectric.buildActivity(ConsultationActivity.class, edit).setup().get();
        ((EditText) consultation.findViewById(R.id.et_price)).setText("45.567");
        // "45.567" is saved as "45.56": the third decimal is cut off, not rounded (rounding would
        // give 45.57).
        Screens.tap(consultation.findViewById(R.id.btn_save));
        // The editor finishes only after the server has replied, so the row is checked after the
        // wait.
        Backend.await(consultation::isFinishing);
        assertEquals("45.56", doctor.get("moxibustionPrice").getAsString());
        // A saved service that is switched on gets status "5"; the switched-off test below gets
        // "4".
        assertEquals("5", doctor.get("moxibustionStatus").getAsString());

        // Pausing and resuming makes the list read the saved profile again, so the new price
        // appears without rebuilding the activity.
        controller.pause().resume();
        assertEquals("45.56元/次", rightText(server, R.id.server_aijiu_layout));
    }

    @Test
    public void applyingToOpenAServiceShowsItUnderReview() {
        JsonObject doctor = Doctors.freshDoctor();
        // Setting cuppingStatus "0" on the store row before openProfile makes the saved profile
        // show the guanliao row as not yet opened, with its right_kaitong button visible.
        doctor.addProperty("cuppingStatus", "0");
        Doctors.openProfile(doctor.get("name").getAsString());
        MyServerActivity server = Robolectric.buildActivity(MyServerActivity.class).setup().get();
        View open = server.findViewById(R.id.server_guanliao_layout).findViewById(R.id.right_kaitong);
        assertEquals(View.VISIBLE, open.getVisibility());

        Screens.tap(open);
        // Confirming the dialog sends the request. The row's text changes once the reply arrives,
        // and the server status becomes "2".
        Doctors.clickInLatestDialog("确定");
        Backend.await(() -> "审核中".equals(rightText(server, R.id.server_guanliao_layout)));
        assertEquals("2", doctor.get("cuppingStatus").getAsString());
    }

    @Test
    public void anOpenServiceNeedsAPrice() {
        JsonObject doctor = Doctors.freshDoctor();
        // The extras open the editor for the service with KEY_TYPE "2", switched on, with an empty
        // price. openProfile is skipped because saving must stop before any request is sent.
        ConsultationActivity consultation = Robolectric.buildActivity(ConsultationActivity.class, new Intent()
                .putExtra(ConsultationActivity.KEY_TYPE, "2").putExtra(ConsultationActivity.KEY_CHECK, "1")).setup().get();
        Screens.tap(consultation.findViewById(R.id.btn_save));
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertFalse(consultation.isFinishing());
        // The scraping price keeps the template's value, so nothing reached the server.
        assertEquals("100", doctor.get("scrapingPrice").getAsString());
    }

    /** A price typed as "05.567" settles on "0" (two decimals, no leading zero) without a crash. */
    @Test
    public void priceWithALeadingZeroAndThreeDecimalsSettlesOnZero() {
        Doctors.freshDoctor();
        ConsultationActivity consultation = Robolectric.buildActivity(ConsultationActivity.class, new Intent()
                .putExtra(ConsultationActivity.KEY_TYPE, "2").putExtra(ConsultationActivity.KEY_CHECK, "1")).setup().get();
        EditText price = (EditText) consultation.findViewById(R.id.et_price);
        // setText runs the field's input handling at once. "05.567" settles on "0" rather than
        // throwing.
        price.setText("05.567");
        assertEquals("0", price.getText().toString());
    }

    @Test
    public void aServiceSwitchedOffNeedsNoPriceAndShowsPaused() {
        JsonObject doctor = Doctors.freshDoctor();
        Doctors.openProfile(doctor.get("name").getAsString());
        ActivityController<MyServerActivity> controller = Robolectric.buildActivity(MyServerActivity.class).setup();
        Screens.tap(controller.get().findViewById(R.id.server_layout2));
        ConsultationActivity consultation = Robolectric.buildActivity(ConsultationActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ((CheckBox) consultation.findViewById(R.id.search_switch)).setChecked(false);
        // With the switch off, saving succeeds without a price.
        Screens.tap(consultation.findViewById(R.id.btn_save));
        Backend.await(consultation::isFinishing);
        assertEquals("4", doctor.get("moxibustionStatus").getAsString());
        controller.pause().resume();
        assertEquals("暂停服务", rightText(controller.get(), R.id.server_aijiu_layout));
    }

    /**
     * Reads the right-hand text of one row on the service list; each row layout has its own
     * right_text view.
     */
    private static String rightText(MyServerActivity server, int row) {
        return ((TextView) server.findViewById(row).findViewById(R.id.right_text)).getText().toString();
    }
}
