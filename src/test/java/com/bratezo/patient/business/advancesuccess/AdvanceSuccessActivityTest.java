/*
 * Drives the booking-success screen against the test backend. A paid booking row is stored, the
 * activity is opened for its id, and the test checks the code, the service name and the detail
 * rows that load asynchronously. It then taps the title menu and confirms the dialog. Last, it
 * checks that the stored JsonObject it inserted was changed in place by the cancel request.
 */
package com.bratezo.patient.business.advancesuccess;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratezo.patient.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSuccessActivityTest {

    @Test
    public void showsThePaidBookingAndCancelsItWithARefund() {
        Backend.logIn("zhangsan", "123456");
        // The booking is written as relaxed JSON, with single quotes and unquoted keys, which
        // JsonParser accepts; isService '0' and payState '1' are the starting values that the
        // cancel later sets to "2".
        JsonObject paid = JsonParser.parseString("{id:'succ-1',patientId:'p1',doctorId:'d1',serviceType:'4',orderTime:'2099-01-02',"
                + "isService:'0',isEvaluate:'1',patientEnd:'0',payState:'1',money:'60.0',count:'1',type:'0',serviceStart:'',"
                + "transactionNum:'T-succ-1'}").getAsJsonObject();
        Backend.server().store().table("appointments").add(paid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvanceSuccessActivity.class).putExtra("advanceId", "succ-1");
        AdvanceSuccessActivity a = Robolectric.buildActivity(AdvanceSuccessActivity.class, intent).setup().get();
        LinearLayout rows = a.findViewById(R.id.advanceSuccess_advanceMsg);
        // The detail rows are filled only after the backend answers, so the test waits for all six
        // rows before it reads rows 0 and 4.
        Backend.await(() -> rows.getChildCount() == 6);
        assertEquals("预约单号: T-succ-1", text(a.findViewById(R.id.advanceSuccess_advanceCode)));
        assertEquals("艾灸服务", text(a.findViewById(R.id.advnceSuccess_serverName)));
        assertEquals("接诊医生: 王明", text(rows.getChildAt(0)));
        assertEquals("服务地点: 北京市东城区和平里北街5号", text(rows.getChildAt(4)));

        // Tapping the title menu opens a confirmation dialog, and clicking its 确定 button sends the
        // cancel, after which the activity finishes.
        Screens.tap(a.findViewById(R.id.title_iv_menu));
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Backend.await(a::isFinishing);
        // paid is the same object that was added to the table, so these reads see the server's
        // update without fetching the row again.
        assertEquals("2", paid.get("isService").getAsString());
        assertEquals("2", paid.get("payState").getAsString());
    }

    /**
     * Casts without checking, so every view passed in must be a TextView or a ClassCastException
     * follows.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
