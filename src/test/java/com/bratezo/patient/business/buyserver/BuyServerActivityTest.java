/*
 * Walks a video consultation purchase from BuyServerActivity through PayActivity. A draft
 * appointment is stored, a doctor bean is built from stored doctor d1, and a request bean carries
 * the draft's id and appeal, with payType 2. Confirming must save serviceType and appeal onto the
 * draft and start PayActivity with isTuwen set. PayActivity then gets an unpaid answer: it shows
 * 支付未完成, finishes without starting anything, and leaves the booking unpaid and the buy screen
 * open.
 */
package com.bratezo.patient.business.buyserver;

import android.content.Intent;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.advanceserver.AdvanceServerRequestBean;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyServerActivityTest {

    /** A video consult is saved at the doctor's price; Alipay answers unpaid, so it stays unpaid and the screen stays. */
    @Test
    public void videoConsultIsSavedAndLeftUnpaidWhenThePaymentFails() {
        Backend.logIn("zhangsan", "123456");
        // The request bean points at this row's id, and the test later reads the same row to see
        // what the save wrote.
        Backend.server().store().table("appointments").add(JsonParser.parseString("{id:'buy-1',patientId:'p1',draft:true}").getAsJsonObject());
        // Gson maps the stored doctor JSON onto the bean, so the screen's price and type come from
        // that record.
        DepartmentDoctorBean doctor = new Gson().fromJson(Backend.server().store().byId("doctors", "d1"), DepartmentDoctorBean.class);
        AdvanceServerRequestBean request = new AdvanceServerRequestBean();
        request.id = "buy-1";
        request.appeal = "头痛三天";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyServerActivity.class)
                .putExtra("doctorBean", doctor).putExtra("advanceServerRequestBean", request).putExtra("payType", 2);
        BuyServerActivity a = Robolectric.buildActivity(BuyServerActivity.class, intent).setup().get();
        assertEquals("视频服务", ((TextView) a.findViewById(R.id.tx_type)).getText().toString());
        // The total is shown as a decimal string, so the expected text is 50.0 rather than 50.
        assertEquals("50.0", ((TextView) a.findViewById(R.id.buyServer_total)).getText().toString());
        Screens.tap(a.findViewById(R.id.buyServer_ok));
        // The save goes through the backend first, so PayActivity is started only after the reply
        // arrives.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertTrue(payIntent.getBooleanExtra("isTuwen", false));
        // saved is the stored object itself; it is read again after payment to check payState.
        JsonObject saved = Backend.server().store().byId("appointments", "buy-1");
        assertEquals("1", saved.get("serviceType").getAsString());
        assertEquals("头痛三天", saved.get("appeal").getAsString());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // PayActivity finishes on its own once the payment answer comes back.
        Backend.await(pay::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // payState stays "0" because no payment completed.
        assertEquals("0", saved.get("payState").getAsString());
        assertFalse(a.isFinishing());
    }
}
