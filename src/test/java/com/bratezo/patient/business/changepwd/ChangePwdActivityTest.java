package com.bratezo.patient.business.changepwd;

import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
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

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    private static JsonObject patient(String loginName) {
        JsonObject p = new JsonObject();
        p.addProperty("userType", "1");
        p.addProperty("loginname", loginName);
        p.addProperty("password", "111111");
        Backend.server().store().table("patients").add(p);
        Backend.logIn(loginName, "111111");
        return p;
    }

    private static void fill(ChangePwdActivity a, String old, String new1, String new2) {
        ((EditText) a.findViewById(R.id.changePwd_oldPwd)).setText(old);
        ((EditText) a.findViewById(R.id.changePwd_newPwd)).setText(new1);
        ((EditText) a.findViewById(R.id.changePwd_newPwd2)).setText(new2);
        Screens.tap(a.findViewById(R.id.changePwd_ok));
    }

    @Test
    public void newPasswordIsNeededForTheNextLogin() {
        JsonObject p = patient("cpw_ok");
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(a, "111111", "222222", "222222");
        Backend.await(a::isFinishing);
        assertEquals("222222", p.get("password").getAsString());
        assertEquals("222222", UserManager.getInstance().getPassword());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userName)).setText("cpw_ok");
        ((EditText) login.findViewById(R.id.login_password)).setText("111111");
        Screens.tap(login.findViewById(R.id.login_login));
        Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginActivity.getToken().isEmpty());
        Backend.logIn("cpw_ok", "222222");
        assertFalse(LoginActivity.getToken().isEmpty());
    }

    @Test
    public void wrongOldOrDifferentNewPasswordsSendNothing() {
        JsonObject p = patient("cpw_bad");
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(a, "999999", "222222", "222222");
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        fill(a, "111111", "222222", "333333");
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("111111", p.get("password").getAsString());
    }
}
