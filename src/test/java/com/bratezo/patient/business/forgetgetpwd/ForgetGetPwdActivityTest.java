package com.bratezo.patient.business.forgetgetpwd;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.forgetresetpwd.ForgetResetPwdActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetGetPwdActivityTest {

    @Test
    public void codeAndNewPasswordThenLoginWithIt() {
        Backend.server();
        JsonObject patient = new JsonObject();
        patient.addProperty("id", "fp-" + System.nanoTime());
        patient.addProperty("userType", "1");
        patient.addProperty("loginname", "forgetful");
        patient.addProperty("name", "健忘");
        patient.addProperty("phone", "13600000777");
        patient.addProperty("password", "old111");
        Backend.server().store().table("patients").add(patient);

        ForgetGetPwdActivity get = Robolectric.buildActivity(ForgetGetPwdActivity.class).setup().get();
        set(get.findViewById(R.id.forgetPwd_phone), "13600000777");
        Screens.tap(get.findViewById(R.id.forgetPwd_getcode));
        TextView flag = get.findViewById(R.id.forgetPwd_flagCode);
        Backend.await(() -> flag.getVisibility() == View.VISIBLE);
        assertEquals("验证码将发送到您尾号是0777的手机上", flag.getText().toString());

        set(get.findViewById(R.id.forgetPwd_verification), Backend.server().store().code("13600000777", "1"));
        Screens.tap(get.findViewById(R.id.forgetPwd_resetPwd));
        Intent next = shadowOf(get).getNextStartedActivity();
        assertEquals(ForgetResetPwdActivity.class.getName(), next.getComponent().getClassName());

        ForgetResetPwdActivity reset = Robolectric.buildActivity(ForgetResetPwdActivity.class, next).setup().get();
        set(reset.findViewById(R.id.forgetPwd_newPwd), "new222");
        set(reset.findViewById(R.id.forgetPwd_okPwd), "new222");
        Screens.tap(reset.findViewById(R.id.forgetPwd_saveLogin));
        Backend.await(reset::isFinishing);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(get.isFinishing());

        Backend.logIn("forgetful", "new222");
        assertEquals("健忘", UserManager.getInstance().getUserBean().getName());
    }

    private static void set(View field, String text) {
        ((TextView) field).setText(text);
    }
}
