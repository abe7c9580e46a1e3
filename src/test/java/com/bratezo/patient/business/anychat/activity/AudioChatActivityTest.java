/*
 * Plays a doctor calling the patient by audio. Calls.startMain logs in a fresh patient with IM and
 * video, and an IM peer plus a video peer stand in for the doctor. The incoming call must start
 * AudioChatActivity in apply mode with the caller's name, and a second caller must get an error
 * event. Rejecting must send a text over IM, send a final event to the caller and finish the
 * screen. close releases the IM peer and logs the app's IM out.
 */
package com.bratezo.patient.business.anychat.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatServer;
import com.bratezo.patient.R;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.zalvomex.imsdk.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioChatActivityTest {

    /**
     * Created partway through the test, so it stays null if the test fails before then, which
     * close checks for.
     */
    private ImServer.Peer doctor;

    @After
    public void close() throws Exception {
        if (doctor != null) {
            doctor.close();
        }
        // IMController is a singleton, so logging out here keeps the next test from inheriting
        // this session.
        IMController.getInstance().logout();
    }

    @Test
    public void incomingAudioCallRingsWithTheDoctorAnswersAnotherCallerBusyAndIsRejected() throws Exception {
        String me = Calls.startMain();
        // doctor d1 (王明) on his own devices: IM and video
        doctor = new ImServer.Peer("d1", "123456");
        AnyChatServer.Peer peer = AnyChatServer.getInstance().connectPeer("d1@exampleapp");
        Application app = RuntimeEnvironment.getApplication();
        // Activities started during startMain are cleared, so the next started activity is the
        // ring screen.
        shadowOf(app).clearNextStartedActivities();

        // The call targets the patient's video address: the user id returned by startMain plus the
        // same suffix that startMain waited on.
        peer.call(me + "@exampleapp", 1);
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioChatActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(AudioChatActivity.TYPE_APPLY, ring.getIntExtra(AudioChatActivity.KEY_TYPE, -1));
        AudioChatActivity call = Robolectric.buildActivity(AudioChatActivity.class, ring).setup().get();
        assertEquals("王明", ((TextView) call.findViewById(R.id.video_chat_activity_remote_name)).getText().toString());
        assertEquals("邀请您语音聊天", ((TextView) call.findViewById(R.id.video_chat_activity_status)).getText().toString());

        // another doctor calling meanwhile is told the patient is busy
        AnyChatServer.Peer other = AnyChatServer.getInstance().connectPeer("d2@exampleapp");
        other.call(me + "@exampleapp", 1);
        // The wait ends only when the second caller has received an event of type 2 with error
        // code 100103.
        Backend.await(() -> other.getCallEvents().stream().anyMatch(e -> e.type == 2 && e.errorCode == 100103));

        TextView reject = call.findViewById(R.id.video_chat_activity_btn_cancel);
        assertEquals("拒绝", reject.getText().toString());
        Screens.tap(reject);
        // Rejecting posts an IM text to the doctor; the wait ends when it reaches the doctor's
        // queue, and poll removes it.
        Backend.await(() -> !doctor.messages.isEmpty());
        assertEquals("\u260f 拒绝语音", doctor.messages.poll().getBody());
        // Only the first caller's latest event is checked: type 2 with code 100104, which differs
        // from the 100103 the second caller got.
        List<AnyChatServer.Peer.CallEvent> events = peer.getCallEvents();
        assertEquals(2, events.get(events.size() - 1).type);
        assertEquals(100104, events.get(events.size() - 1).errorCode);
        assertTrue(call.isFinishing());
    }
}
