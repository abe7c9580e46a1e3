/*
 * Shared setup for the call tests. It resets the video server, creates a new patient, simulates a
 * fresh process, binds AnyChatService by hand and starts MainActivity. It then waits until IM is
 * connected and the video server can look the user up. The new user id it returns is what callers
 * use to build the video address.
 */
package com.bratezo.patient.business.anychat.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatServer;
import com.bratezo.patient.business.anychat.util.AnyChatService;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Im;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A new patient logged in and MainActivity started: IM and video calls logged in as on a device. */
final class Calls {
    private Calls() {}

    /**
     * Returns only once IM is connected and a server query for the user's video address is
     * non-empty, so callers can place or receive calls at once.
     */
    static String startMain() throws Exception {
        AnyChatServer.reset();
        String user = Im.newPatient("123456");
        Im.freshProcess();
        // Robolectric binds no service by itself: give bindService the app's call service
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AnyChatService.class);
        // create() runs the service's onCreate before onBind is asked for the binder that the
        // shadow will hand to bindService.
        AnyChatService service = Robolectric.buildService(AnyChatService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, AnyChatService.class),
                service.onBind(intent));
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> IMController.getInstance().isIMConnected()
                && !AnyChatCoreSDK.getInstance(app).QueryInfoFromServer(1, user + "@exampleapp", 0).isEmpty());
        return user;
    }
}
