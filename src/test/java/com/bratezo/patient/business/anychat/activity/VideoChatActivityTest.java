/*
 * Covers a video call placed from the IM chat. A fresh patient opens IMChatActivity with a doctor
 * and taps the video function twice: first while the doctor's video peer is offline, then once it
 * is connected. The ring screen must show the doctor, switch from 取消 to 挂断 when the peer answers,
 * and count the duration. Hanging up must send a duration text over IM, end the peer's call and
 * clear the isVideo setting. close releases the doctor and logs IM out.
 */
package com.bratezo.patient.business.anychat.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatServer;
import com.bratezo.patient.R;
import com.bratezo.patient.business.imchat.IMChatActivity;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Im;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.business.common.API;
import com.zalvomex.imsdk.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoChatActivityTest {

    private ImServer.Peer doctor;

    @After
    public void close() throws Exception {
        if (doctor != null) {
            doctor.close();
        }
        IMController.getInstance().logout();
    }

    @Test
    public void videoCallFromTheChatRingsIsAnsweredTimedAndHungUpWithItsImText() throws Exception {
        Calls.startMain();
        doctor = Im.doctor();
        // The bean sets the chat's doctor; its doctor id is the IM peer's user, so texts sent by
        // the call screen reach that peer.
        ImIntentBean bean = new ImIntentBean();
        bean.setAppointmentId("a1");
        bean.setFuwuType("1");
        bean.setDoctorId(doctor.user);
        bean.setDoctorName("王明");
        bean.setDoctorIcon("");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class);
        open.putExtra(IMChatActivity.KEY_INTENTBEAN, bean);
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, open).setup().get();
        // The ext button opens the footer's function grid, where item 1 is the video call.
        Screens.tap(chat.findViewById(R.id.im_chat_footer_ext));
        GridView functions = chat.findViewById(R.id.im_chat_footer_function_grid_view);

        // the doctor's video is not logged in yet
        Screens.tapRow(functions, 1);
        // With no video peer online for the doctor, a toast is shown and no activity starts.
        assertEquals("王明未在线", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());

        // Connecting a peer under the doctor's id is what lets the same tap succeed.
        AnyChatServer.Peer peer = AnyChatServer.getInstance().connectPeer(doctor.user + "@exampleapp");
        Screens.tapRow(functions, 1);
        Intent ring = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), ring.getComponent().getClassName());
        // The ring intent carries the peer's numeric video id under "id", which the call screen
        // calls.
        assertEquals(peer.getUserId(), ring.getIntExtra("id", 0));
        VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, ring).setup().get();
        TextView cancel = call.findViewById(R.id.video_chat_activity_btn_cancel);
        TextView duration = call.findViewById(R.id.video_chat_activity_duration);
        // The cancel text is read only after the peer rings, that is, after the call request has
        // gone out.
        Backend.await(peer::isRinging);
        assertEquals("取消", cancel.getText().toString());
        assertEquals("王明", ((TextView) call.findViewById(R.id.video_chat_activity_remote_name)).getText().toString());

        peer.answer();
        Backend.await(() -> peer.isInCall() && "挂断".equals(cancel.getText().toString()));
        // The duration runs in real time, so the test waits for the clock to reach two seconds.
        Backend.await(() -> "00:02".equals(duration.getText().toString()));

        Screens.tap(cancel);
        Backend.await(() -> !doctor.messages.isEmpty());
        // The clock may tick once more before the tap lands, so both 00:02 and 00:03 are accepted.
        assertTrue(doctor.messages.poll().getBody().matches("\u260f 视频时长 00:0[23]"));
        List<AnyChatServer.Peer.CallEvent> events = peer.getCallEvents();
        // The peer's last event must be type 4, and the peer must no longer be in a call.
        assertEquals(4, events.get(events.size() - 1).type);
        assertFalse(peer.isInCall());
        assertTrue(call.isFinishing());
        // The read defaults to true, so false proves that the call wrote the setting.
        assertFalse(API.getInstance().getSetting().getBoolean("isVideo", true));
    }
}
