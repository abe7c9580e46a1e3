/*
 * Checks the login screen against the test backend through enter, which fills in the name and
 * password and taps the login button. A correct password must store the token and user in
 * UserManager, start MainActivity and finish the login screen. A wrong one must show the server's
 * message as a toast, leave the token, login state and saved password empty, and start no screen.
 */
package com.bratezo.patient.business.login;

import android.content.Intent;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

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
public class LoginActivityTest {

    @Test
    public void rightPasswordKeepsTokenAndUserAndShowsMain() {
        LoginActivity login = enter("zhangsan", "123456");
        // A started activity marks the end of the login request; the UserManager checks below rely
        // on it having finished.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(UserManager.getInstance().isLogined());
        assertEquals("zhangsan", UserManager.getInstance().getAccountNumber());
        // The phone number comes from the user record the backend returns, not from anything
        // typed.
        assertEquals("13800000001", UserManager.getInstance().getUserBean().getPhone());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Main starts with the logged-in user's IM, video and push set-up
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
        LoginActivity login = enter("zhangsan", "000000");
        // The toast is the only sign that the failed request has returned.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Empty strings, not null, are expected for the token and password when nothing was
        // stored.
        assertEquals("", LoginActivity.getToken());
        assertFalse(UserManager.getInstance().isLogined());
        assertEquals("", UserManager.getInstance().getPassword());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    private static LoginActivity enter(String name, String password) {
        // The backend is started before the activity is built, so the login request has a server
        // to reach.
        Backend.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userName)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        Screens.tap(login.findViewById(R.id.login_login));
        return login;
    }
}
