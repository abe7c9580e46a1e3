/*
 * Drives the registration screen under Robolectric against the test backend. fill builds a
 * RegisterActivity and fills every field, and set writes text into one view by id. The first test
 * asks for a code, is refused with a wrong code, then registers with the code read back from the
 * backend store and logs in as the new account. The second test shows that two different passwords
 * are stopped on the device, before anything reaches the server.
 */
package com.bratezo.patient.business.register;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void codeIsSentAndCheckedThenTheNewAccountLogsIn() {
        Backend.server();
        // The phone is "13700000" plus three digits taken from nanoTime, so repeated runs against
        // the same store are unlikely to reuse a number; for example, a remainder of 42 gives
        // 13700000142.
        String phone = "13700000" + (100 + (int) (System.nanoTime() % 900));
        // The account name ends with the phone's last three digits (substring(8) of the
        // 11-character number), so each run gets its own account, and the login at the end can
        // rebuild the name.
        RegisterActivity register = fill("wangwu" + phone.substring(8), phone, "abc123", "abc123");
        Screens.tap(register.findViewById(R.id.register_sendCode));
        // The condition needs both a stored code for this phone and a toast, because the next line
        // asserts the toast text.
        Backend.await(() -> Backend.server().store().code(phone, "2") != null
                && ShadowToast.getTextOfLatestToast() != null);
        // The toast names only the last four digits of the phone, taken with substring(7).
        assertEquals("验证码将发送到您尾号是" + phone.substring(7) + "的手机上", ShadowToast.getTextOfLatestToast());

        set(register, R.id.register_code, "000000");
        // A code that differs from the stored one must give the error toast and leave the screen
        // open.
        Screens.tap(register.findViewById(R.id.register_register));
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        set(register, R.id.register_code, Backend.server().store().code(phone, "2"));
        // The real code, read back from the store, lets registration finish, which closes the
        // screen.
        Screens.tap(register.findViewById(R.id.register_register));
        Backend.await(register::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

        // Logging in with the new account and reading the user back shows that the phone, name and
        // female sex set in fill reached the server.
        Backend.logIn("wangwu" + phone.substring(8), "abc123");
        assertEquals(phone, UserManager.getInstance().getUserBean().getPhone());
        assertEquals("王五", UserManager.getInstance().getUserBean().getName());
        assertEquals("女", UserManager.getInstance().getUserBean().getSex());
    }

    @Test
    public void twoDifferentPasswordsAreRefusedBeforeAnyRequest() {
        Backend.server();
        RegisterActivity register = fill("zhaoliu", "13700000999", "abc123", "abc124");
        set(register, R.id.register_code, "123456");
        Screens.tap(register.findViewById(R.id.register_register));
        // Idling the main looper is enough here with no await, because the mismatch check runs in
        // the click handler before any request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        // a request would have put up the progress dialog
        assertNull(ShadowDialog.getLatestDialog());
        // The patients table must hold no row with this login name, which is a second sign that
        // nothing was sent.
        assertTrue(Backend.server().store().table("patients").stream()
                .noneMatch(p -> "zhaoliu".equals(p.get("loginname").getAsString())));
    }

    /**
     * Fills all fields with a fixed name, birthday, female sex and the agreement box checked; only
     * the account, phone and the two passwords vary, and the returned activity is already set up
     * and ready for taps.
     */
    private static RegisterActivity fill(String account, String phone, String pwd, String okPwd) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(register, R.id.register_userName, "王五");
        set(register, R.id.register_accountNum, account);
        set(register, R.id.register_phone, phone);
        set(register, R.id.register_pwd, pwd);
        set(register, R.id.register_okPwd, okPwd);
        set(register, R.id.register_birthday, "1990-05-06");
        // The sex is chosen by tapping its button, while the agreement box is set checked directly
        // without a click.
        Screens.tap(register.findViewById(R.id.register_female));
        ((CheckBox) register.findViewById(R.id.register_okXieyi)).setChecked(true);
        return register;
    }

    /**
     * Casts to TextView, so the same helper also fills EditText fields.
     */
    private static void set(RegisterActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
