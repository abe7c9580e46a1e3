/*
 * Exercises incoming IM traffic on the patient side. A doctor's chat message either only lights
 * the unread dot on the fourth tab or also posts a notification, depending on which activity the
 * shadowed ActivityManager reports on top, and opening the chat marks the conversation read. A
 * second test logs the same account in over another XMPP connection and expects LoginActivity to
 * start with the replaced-connection flag and a dialog. Resources opened in a test go into closing
 * and are released in close, which also logs the controller out.
 */
package com.bratezo.patient.business.imchat;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.framwork.utils.MessageisReadUtil;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Im;
import com.bratezo.patient.launch.Screens;
import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.xmppstack.ConnectionConfiguration;
import com.zalvomex.im.xmppstack.XMPPTCPConnection;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.imsdk.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMReceiverTest {

    /**
     * Cleanup actions added by the tests; close runs them in insertion order after each test.
     */
    private final List<AutoCloseable> closing = new ArrayList<>();

    @After
    public void close() throws Exception {
        for (AutoCloseable c : closing) {
            c.close();
        }
        // IMController is a singleton, so logging out here keeps one test's connection from
        // carrying into the next.
        IMController.getInstance().logout();
    }

    @Test
    public void newMessageOutsideTheChatNotifiesOpensMainAndLightsTheMineTabDot() throws Exception {
        String user = Im.newPatient("123456");
        Im.freshProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> IMController.getInstance().isIMConnected());
        // Index 3 is the fourth tab, the one that holds the unread dot checked below.
        Screens.tap(((ViewGroup) main.findViewById(R.id.activity_index_indicator)).getChildAt(3));
        View dot = main.findViewById(R.id.contact_history_list_read);
        assertFalse(dot.isShown());

        ImServer.Peer doctor = Im.doctor();
        closing.add(doctor::close);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // while the chat is in front, a message lights the dot but posts no notification
        ActivityManager activities = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-task list is faked so that IMChatActivity is on top, the case in which the
        // message must light the dot but post no notification.
        shadowOf(activities).setTasks(Collections.singletonList(top(main, IMChatActivity.class)));
        say(doctor, user, "您好");
        Backend.await(dot::isShown);
        assertEquals(0, shadowOf(manager).size());

        // With MainActivity on top instead, the next message must also post a notification.
        shadowOf(activities).setTasks(Collections.singletonList(top(main, MainActivity.class)));
        say(doctor, user, "复诊时间定在周五");
        Backend.await(() -> shadowOf(manager).size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("明医明药", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新消息", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("来自" + doctor.user + "的消息", n.tickerText.toString());
        assertTrue(dot.isShown());
        // The saved intent is what tapping the notification would launch: MainActivity with
        // isFromIm set to true.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isFromIm", false));

        // the conversation read in the chat counts as read
        assertFalse(MessageisReadUtil.getRead());
        // The bean names the conversation by the doctor's user id, the sender of both messages
        // above.
        ImIntentBean bean = new ImIntentBean();
        bean.setAppointmentId("a1");
        bean.setDoctorId(doctor.user);
        bean.setDoctorName("王明");
        Robolectric.buildActivity(IMChatActivity.class, new Intent(main, IMChatActivity.class)
                .putExtra(IMChatActivity.KEY_INTENTBEAN, bean)).setup();
        // Polled rather than asserted, so the read flag may be set after setup returns.
        Backend.await(MessageisReadUtil::getRead);
    }

    /**
     * Fills only topActivity, which is all the check on which screen is in front needs.
     */
    private static ActivityManager.RunningTaskInfo top(Context context, Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activity);
        return task;
    }

    /**
     * Sends a chat packet over the doctor's own connection; the address is the bare user id with
     * EngineConfiguration.USER_NS appended, so to must not already carry it.
     */
    private static void say(ImServer.Peer doctor, String to, String text) throws Exception {
        Message m = new Message();
        m.setType(Message.Type.chat);
        m.setTo(to + EngineConfiguration.USER_NS);
        m.setBody(text);
        doctor.connection.sendPacket(m);
    }

    @Test
    public void loginOnAnotherDeviceLogsThePatientOutToTheLoginScreen() throws Exception {
        String user = Im.newPatient("123456");
        Im.freshProcess();
        Im.logInIm(user, "123456");
        Application app = RuntimeEnvironment.getApplication();
        // Launches caused by the login are dropped, so the first one seen below comes from being
        // replaced.
        shadowOf(app).clearNextStartedActivities();

        XMPPTCPConnection otherDevice = new XMPPTCPConnection(new ConnectionConfiguration(EngineConfiguration.SERVICE_NAME));
        closing.add(otherDevice::disconnect);
        otherDevice.connect();
        // A second login for the same user on a separate connection is the event the app must
        // treat as a login on another device.
        otherDevice.login(user, ImServer.imPassword("123456"));

        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(LoginActivity.KEY_IS_REPLACED_BY_NEW_CONNECTION, false));
        // Building LoginActivity from that intent shows the dialog whose text is searched for; the
        // screen must stay open under it.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        List<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText((ArrayList<View>) found, "您的账号在其他设备上登录", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertFalse(screen.isFinishing());
    }
}
