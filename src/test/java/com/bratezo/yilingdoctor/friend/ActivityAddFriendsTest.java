/*
 * Runs the friends screen against a local IM server reached through UCFIMEngine. setUp starts the
 * server and binds UCFIMService into the Robolectric application. It then initialises the engine,
 * creates a doctor account and logs it in, waiting on a Done callback after each asynchronous
 * step. The test plays other users through ImServer.Peer connections: a patient whose subscribe
 * the doctor accepts, an unknown account that is refused, and a colleague in manual mode whose
 * request stays pending. presences records the presence types a peer receives, and logOut closes
 * the peers, logs out when connected and destroys the service.
 */
package com.bratezo.yilingdoctor.friend;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.Doctors;
import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.UCFIMService;
import com.zalvomex.im.xmppstack.Roster;
import com.zalvomex.im.xmppstack.filter.PacketTypeFilter;
import com.zalvomex.im.xmppstack.packet.Presence;
import com.zalvomex.imsdk.IMCallBack;
import com.zalvomex.imsdk.IMValueCode;
import com.zalvomex.imsdk.ImServer;
import com.zalvomex.imsdk.UCFIMEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的圈子 against the Prosody stand-in, the doctor logged into the IM as the app's IM login does. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddFriendsTest {

    /**
     * Created in setUp and destroyed in logOut; its binder is what the application hands the
     * engine when it binds UCFIMService.
     */
    private ServiceController<UCFIMService> service;
    private String me;
    /**
     * Every peer made through peer() is kept here so logOut closes its connection even when a test
     * fails midway.
     */
    private final List<ImServer.Peer> peers = new ArrayList<>();

    @Before
    public void logIntoTheIm() throws Exception {
        ImServer.start();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(UCFIMService.class).create();
        // Without this mapping the shadow application has no binder to give the engine when it
        // binds UCFIMService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UCFIMService.class),
                service.get().onBind(new Intent(app, UCFIMService.class)));
        Done init = new Done();
        UCFIMEngine.getInstance().init(app, init);
        // Any non-null code ends the wait, success being 0 and failure the reason code from
        // onFailed.
        Backend.await(() -> init.code != null);
        me = ImServer.newUser("doc", "123456");
        Done login = new Done();
        // The password goes through ImServer.imPassword rather than as typed, and the account is
        // the one just created by newUser.
        UCFIMEngine.getInstance().login("", "", me, ImServer.imPassword("123456"), login);
        Backend.await(() -> login.code != null);
    }

    @After
    public void logOut() throws Exception {
        for (ImServer.Peer p : peers) {
            p.close();
        }
        // logout is called only on a connected engine, which also covers a setUp that stopped
        // before login completed.
        if (UCFIMEngine.getInstance().getConnectionStatus() == IMValueCode.ConnectionStatus.CONNECTED) {
            UCFIMEngine.getInstance().logout();
        }
        service.destroy();
    }

    @Test
    public void requestIsAcceptedAndContactsInvited() throws Exception {
        ImServer.Peer patient = peer("pat");
        // The listener is attached before the subscribe is sent, so the doctor's later subscribed
        // reply cannot arrive unrecorded.
        List<Presence.Type> toPatient = presences(patient);
        Presence subscribe = new Presence(Presence.Type.subscribe);
        // The bare user id plus EngineConfiguration.USER_NS forms the full address the presence is
        // sent to.
        subscribe.setTo(me + EngineConfiguration.USER_NS);
        subscribe.setStatus("王医生您好");
        patient.connection.sendPacket(subscribe);

        ActivityAddFriends friends = Robolectric.buildActivity(ActivityAddFriends.class).setup().get();
        ListView requests = (ListView) friends.findViewById(R.id.add_friends_requests);
        ListView contacts = (ListView) friends.findViewById(R.id.add_friends_contacts);
        // The request row shows the sender's user id and the status text carried by the presence.
        Backend.await(() -> Doctors.texts(requests).contains(patient.user + " 请求添加您为好友: 王医生您好"));
        Screens.tapRow(requests, 0);
        Doctors.clickInLatestDialog("接受");
        // Accepting must both add the patient to the contacts list and send a subscribed presence
        // back to the patient.
        Backend.await(() -> Doctors.texts(contacts).contains(patient.user));
        Backend.await(() -> toPatient.contains(Presence.Type.subscribed));

        ((EditText) friends.findViewById(R.id.add_friends_account)).setText("nobody" + System.nanoTime());
        Screens.tap(friends.findViewById(R.id.add_friends_btn));
        Backend.await(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));

        ImServer.Peer colleague = peer("doc");
        List<Presence.Type> toColleague = presences(colleague);
        // Manual mode stops the colleague's connection from answering subscription requests
        // itself, so the doctor's request stays pending.
        colleague.connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
        ((EditText) friends.findViewById(R.id.add_friends_account)).setText(colleague.user);
        Screens.tap(friends.findViewById(R.id.add_friends_btn));
        Backend.await(() -> "已发送好友请求".equals(ShadowToast.getTextOfLatestToast()));
        Backend.await(() -> toColleague.contains(Presence.Type.subscribe));
        // neither the unknown account nor the colleague who has not yet accepted is a friend
        Backend.await(() -> Doctors.texts(requests).equals(Arrays.asList("等待 " + colleague.user + " 验证")));
        assertEquals(Arrays.asList(patient.user), Doctors.texts(contacts));
    }

    /**
     * Creates an account with the given prefix and password 123456, opens a Peer for it and tracks
     * it for closing in logOut.
     */
    private ImServer.Peer peer(String prefix) throws Exception {
        ImServer.Peer p = new ImServer.Peer(ImServer.newUser(prefix, "123456"), "123456");
        peers.add(p);
        return p;
    }

    private static List<Presence.Type> presences(ImServer.Peer peer) {
        // Copy-on-write because the listener adds entries from the connection while the test
        // thread reads the list inside Backend.await.
        List<Presence.Type> types = new CopyOnWriteArrayList<>();
        peer.connection.addPacketListener(packet -> types.add(((Presence) packet).getType()),
                new PacketTypeFilter(Presence.class));
        return types;
    }

    /**
     * Records the outcome of one engine call, 0 on success or the failure reason code; volatile so
     * the value set by the callback is seen by the polling test thread, and onProgress is ignored.
     */
    private static final class Done implements IMCallBack {
        volatile Integer code;

        @Override
        public void onSuccess(String message) {
            code = 0;
        }

        @Override
        public void onFailed(int reasonCode, String reason) {
            code = reasonCode;
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
