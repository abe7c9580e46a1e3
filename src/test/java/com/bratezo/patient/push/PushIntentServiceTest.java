/*
 * Checks the patient app's push path from end to end. A new patient started on MainActivity sends
 * its push client id to the backend; each pushed message then raises one notification, and
 * MainActivity routes that notification's tap to a screen chosen by messageCategory. Each test
 * must call startMain first, because push and opened use the main field it sets. close logs IM out
 * after every test so no session carries over.
 */
package com.bratezo.patient.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bratezo.patient.business.ertongyimiao.activity.YiMiaoListAct;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.business.suifangdanlist.activity.SuiFangDanListActivity;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Im;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    /**
     * Set by startMain; push and opened reach the notification manager and the started intents
     * through this activity, so both need startMain to have run.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // IMController is a process-wide singleton, so its session would otherwise carry into the
        // next test.
        IMController.getInstance().logout();
    }

    /** A new patient logged in with Main started: push set up and its client id sent to the server. */
    private String startMain() throws Exception {
        String user = Im.newPatient("123456");
        // Resets the IM and call singletons before MainActivity is built, so the activity logs in
        // on fresh instances just as on a new app start.
        Im.freshProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs create, start and resume. The wait polls until the patient's row in the
        // backend store gains a "cid", which shows that MainActivity's push setup has reported the
        // client id.
        Backend.await(() -> Backend.server().store().byId("patients", user).has("cid"));
        return user;
    }

    /** The server pushes a message; returns the intent its notification's tap sends. */
    private Intent push(String json) {
        NotificationManager manager = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means the count of exactly one below can only be this message's
        // notification, not one left by an earlier push in the same test.
        manager.cancelAll();
        // The push SDK must accept the UTF-8 bytes (true); the wait then polls until the
        // notification has been posted.
        assertTrue(PushManager.getInstance().sendMessage(json.getBytes(StandardCharsets.UTF_8)));
        Backend.await(() -> shadowOf(manager).size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // The content intent is a PendingIntent; its shadow returns the Intent it was built from
        // without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private String opened(Intent tap) {
        // Hands the tap to the running MainActivity as a new intent; the activity MainActivity
        // then starts names the screen this category opens.
        main.newIntent(tap);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void clientIdReachesTheServerAndEachCategoryOpensItsScreen() throws Exception {
        String user = startMain();
        String cid = main.get().getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE).getString("clientid", null);
        assertEquals(cid, Backend.server().store().byId("patients", user).get("cid").getAsString());
        // terminalType "0" is recorded with the client id.
        assertEquals("0", Backend.server().store().byId("patients", user).get("terminalType").getAsString());

        // Category "4" carries a URL in dataId. The tap goes back to MainActivity first, which
        // then opens WebActivity with the title and the URL.
        Intent web = push("{\"messageCategory\":\"4\",\"title\":\"平台公告\",\"content\":\"新功能上线\","
                + "\"dataId\":\"http://127.0.0.1/notice?id=9\"}");
        assertEquals(MainActivity.class.getName(), web.getComponent().getClassName());
        main.newIntent(web);
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("平台公告", page.getStringExtra("title"));
        // The dataId already contains "?id=9", so the token and type=0 are appended with "&".
        assertEquals("http://127.0.0.1/notice?id=9&x-auth-token=" + LoginActivity.getToken() + "&type=0",
                page.getStringExtra("url"));

        assertEquals(YiMiaoListAct.class.getName(), opened(push("{\"messageCategory\":\"5\",\"title\":\"疫苗接种提醒\"}")));
        assertEquals(SuiFangDanListActivity.class.getName(), opened(push("{\"messageCategory\":\"6\",\"title\":\"随访单\"}")));
    }

    @Test
    public void tapAfterLoggingOutAsksToLogInFirst() throws Exception {
        startMain();
        Intent tap = push("{\"messageCategory\":\"5\",\"title\":\"疫苗接种提醒\"}");
        // The tap intent was built while the patient was logged in. Clearing the token before it
        // is delivered shows that MainActivity checks the login at delivery time.
        LoginActivity.setToken("");
        assertEquals(LoginActivity.class.getName(), opened(tap));
    }
}
