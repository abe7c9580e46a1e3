/*
 * Tests the password change screen. patient registers and logs in a fresh account with password
 * 111111, and fill types the old password, the new one and its repeat, then taps OK. A valid
 * change must update the stored record and UserManager. After it, the old password must fail at
 * LoginActivity, while the new one logs in and logs into IM. A wrong old password or mismatched
 * new ones must show a toast and leave the record unchanged.
 */
package com.bratezo.patient.business.changepwd;

import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Im;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.zalvomex.imsdk.ImServer;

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

    /** A patient registered through the app, logged in. */
    private static JsonObject patient() {
        // Registering a new account for each test keeps password changes from touching other
        // tests' fixtures.
        JsonObject p = Backend.register("111111");
        Backend.logIn(p.get("loginname").getAsString(), "111111");
        return p;
    }

    /**
     * All three fields are set before the tap, because the screen reads them when OK is pressed.
     */
    private static void fill(ChangePwdActivity a, String old, String new1, String new2) {
        ((EditText) a.findViewById(R.id.changePwd_oldPwd)).setText(old);
        ((EditText) a.findViewById(R.id.changePwd_newPwd)).setText(new1);
        ((EditText) a.findViewById(R.id.changePwd_newPwd2)).setText(new2);
        Screens.tap(a.findViewById(R.id.changePwd_ok));
    }

    /** The new password is the one for the next login and for chat (Main's IM login). */
    @Test
    public void newPasswordIsNeededForTheNextLogin() throws Exception {
        // The IM server is started here because this test logs into IM with the new password at
        // the end.
        ImServer.start();
        JsonObject p = patient();
        String name = p.get("loginname").getAsString();
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(a, "111111", "222222", "222222");
        Backend.await(a::isFinishing);
        assertEquals("222222", p.get("password").getAsString());
        assertEquals("222222", UserManager.getInstance().getPassword());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userName)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText("111111");
        Screens.tap(login.findViewById(R.id.login_login));
        Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed login leaves the token empty, and the next successful login fills it.
        assertTrue(LoginActivity.getToken().isEmpty());
        Backend.logIn(name, "222222");
        assertFalse(LoginActivity.getToken().isEmpty());
        // IM also accepts the new password; logging out afterwards clears the singleton for later
        // tests.
        Im.logInIm(p.get("id").getAsString(), "222222");
        IMController.getInstance().logout();
    }

    @Test
    public void wrongOldOrDifferentNewPasswordsSendNothing() {
        JsonObject p = patient();
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(a, "999999", "222222", "222222");
        // The toast is read right after the tap with no wait, so these checks are made on the
        // device side before anything is sent.
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        fill(a, "111111", "222222", "333333");
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The stored password is still the original, so neither rejected attempt changed it.
        assertEquals("111111", p.get("password").getAsString());
    }
}
