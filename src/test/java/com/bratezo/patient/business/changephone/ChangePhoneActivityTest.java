/*
 * Changes a patient's phone through the profile screen. A patient with a known phone is stored and
 * logged in, and MyInformationActivity must start ChangePhoneActivity. That screen shows the
 * current phone and sends a code to the new number. A wrong code must change nothing, while the
 * right code must update the stored patient, UserManager and the profile screen that is still
 * open.
 */
package com.bratezo.patient.business.changephone;

import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.myinformation.MyInformationActivity;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Test
    public void codeForTheNewPhoneChangesItAndTheProfileShowsIt() {
        // p is the object held in the store, so later reads see the server's writes without
        // fetching again.
        JsonObject p = new JsonObject();
        p.addProperty("userType", "1");
        p.addProperty("loginname", "cph_user");
        p.addProperty("password", "123456");
        p.addProperty("phone", "13800006601");
        Backend.server().store().table("patients").add(p);
        Backend.logIn("cph_user", "123456");
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        Screens.tap(info.findViewById(R.id.information_phone));
        // Only the intent is checked; the test builds ChangePhoneActivity itself, and info is kept
        // to check its phone text at the end.
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.changePhone_nowPhone)).getText().toString().endsWith("13800006601"));
        ((EditText) a.findViewById(R.id.changePhone_newPhone)).setText("13900006602");
        Screens.tap(a.findViewById(R.id.changePhone_sendCode));
        Backend.await(() -> "验证码将发送到您尾号是6602的手机上".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the backend store for the new phone, so the test can send both a
        // wrong and the right one.
        String code = Backend.server().store().code("13900006602", "3");

        ((EditText) a.findViewById(R.id.changePhone_code)).setText(code.equals("000000") ? "000001" : "000000");
        Screens.tap(a.findViewById(R.id.changePhone_submit));
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("13800006601", p.get("phone").getAsString());

        ((EditText) a.findViewById(R.id.changePhone_code)).setText(code);
        Screens.tap(a.findViewById(R.id.changePhone_submit));
        Backend.await(a::isFinishing);
        assertEquals("13900006602", p.get("phone").getAsString());
        assertEquals("13900006602", UserManager.getInstance().getUserBean().getPhone());
        // The profile shows only the first three digits, and info stayed open, so this proves it
        // refreshed after the change.
        assertEquals("139xxxxxxxx", ((TextView) info.findViewById(R.id.information_phone)).getText().toString());
    }
}
