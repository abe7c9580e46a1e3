/*
 * Tests PermissionDialog, which decides whether the logged-in user may open a resource and reports
 * the verdict through a callback. Each check builds a dialog whose callback adds to answers, so
 * the list's size counts the checks that have ended and its entries hold the verdicts. Each
 * resource is put into the backend with its authType and, for the password case, its password.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import com.bratezo.patient.launch.Screens;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    /**
     * Holds one entry per callback; JUnit makes a new test instance for each test, so each test
     * starts with an empty list.
     */
    private final List<Boolean> answers = new ArrayList<>();

    private void check(Activity a, String rid, String authType) {
        // The dialog object is not kept; the test watches it only through ShadowDialog and the
        // answers list.
        new PermissionDialog(a, rid, authType, null, answers::add);
    }

    /** A password-protected resource opens only with its password, and stays open afterwards. */
    @Test
    public void passwordResourceOpensWithItsPasswordOnly() {
        Backend.logIn("lisi", "654321");
        Backend.server().store().table("resources").add(JsonParser.parseString(
                "{id:'perm-pass',type:'2',resourceName:'密码文献',authType:'2',password:'246810',price:'0'}").getAsJsonObject());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        check(a, "perm-pass", "2");
        Backend.await(PermissionDialogTest::asksForPassword);
        enter(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "135790");
        // A wrong password closes the dialog without calling back, so answers must still be empty.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing() && answers.isEmpty());
        // Because the failed attempt granted nothing, a second check asks for the password again.
        check(a, "perm-pass", "2");
        Backend.await(PermissionDialogTest::asksForPassword);
        enter(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "246810");
        Backend.await(() -> answers.size() == 1);
        assertTrue(answers.get(0));
        // This third check ends with a true verdict and no password entered, which shows that
        // access lasts after the right password.
        check(a, "perm-pass", "2");
        Backend.await(() -> answers.size() == 2);
        assertTrue(answers.get(1));
    }

    /** An owner-only resource is refused. */
    @Test
    public void ownerOnlyResourceIsRefused() {
        Backend.logIn("lisi", "654321");
        Backend.server().store().table("resources").add(JsonParser.parseString(
                "{id:'perm-own',doctorId:'d1',type:'2',resourceName:'私有文献',authType:'3',price:'0'}").getAsJsonObject());
        // lisi is not the doctor who owns this authType 3 resource, so the verdict false comes
        // back without any password prompt.
        check(Robolectric.buildActivity(Activity.class).setup().get(), "perm-own", "3");
        Backend.await(() -> answers.size() == 1);
        assertEquals(false, answers.get(0));
    }

    /**
     * A dialog counts only if it is showing and has the password field, so an earlier closed
     * dialog or some other dialog does not match.
     */
    private static boolean asksForPassword() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pass_dialog_ed) != null;
    }

    private static void enter(View dialog, String password) {
        ((EditText) dialog.findViewById(R.id.pass_dialog_ed)).setText(password);
        // The confirm button is found by its visible text.
        Screens.clickText(dialog, "确定");
    }
}
