/*
 * Checks that a refused IM login is retried only after a pause. A wrong password makes the
 * controller post a connection-closed event on the EventBus, which the Closed subscriber collects.
 * The test then runs the main looper for about a second to confirm no second event arrives,
 * advances the looper five seconds, and waits for the retry's event.
 */
package com.bratezo.patient.business.imchat;

import android.os.Looper;

import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Im;
import com.zalvomex.imsdk.ImServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMControllerTest {

    /** Counts the connection-closed events the controller posts, one per refused login. */
    public static class Closed {
        /**
         * A copy-on-write list lets Backend.await read the size while onEvent appends from
         * whatever thread the bus delivers on.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Only strings that name connectionStatusChange with status 1 are kept; any other String
         * posted on the bus is ignored.
         */
        public void onEvent(String event) {
            if (event.contains("connectionStatusChange") && event.contains("\"status\":1")) {
                events.add(event);
            }
        }
    }

    @Test
    public void refusedLoginIsTriedAgainAfterAPauseNotAtOnce() throws Exception {
        ImServer.start();
        Backend.server();
        Im.freshProcess();
        String user = ImServer.newUser("pat", "123456");
        Closed closed = new Closed();
        EventBus.getDefault().register(closed);
        try {
            // The login uses 654321, not the 123456 the user was created with, so the server
            // refuses it.
            IMController.getInstance().login(RuntimeEnvironment.getApplication(), user, ImServer.imPassword("654321"));
            Backend.await(() -> !closed.events.isEmpty());
            // For one wall-clock second the main looper is drained every 20 ms; a retry made at
            // once would post a second event in this window and fail the assertion below.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, closed.events.size());

            // Advancing the looper clock five seconds releases a retry scheduled with a delay,
            // after which exactly two closed events must exist.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Backend.await(() -> closed.events.size() == 2);
        } finally {
            // The default bus is static, so unregistering here keeps this subscriber from
            // receiving events in later tests.
            EventBus.getDefault().unregister(closed);
        }
    }
}
