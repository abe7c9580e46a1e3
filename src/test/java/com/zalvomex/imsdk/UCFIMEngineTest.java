/*
 * Integration tests of the IM SDK: UCFIMEngine runs with its service bound in process against the
 * local Prosody server. Each test registers fresh accounts and logs the engine in. The other side
 * is acted by an ImServer.Peer or a raw connection, and results are checked in the engine's
 * message and contact managers. The engine is a singleton, so @Before initializes it and @After
 * closes peers and logs out. That way each test starts disconnected. Asynchronous callbacks are
 * polled with await, which also runs the main looper.
 */
package com.zalvomex.imsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.UCFIMService;
import com.zalvomex.im.httputils.StorageManager;
import com.zalvomex.im.xmppstack.ConnectionConfiguration;
import com.zalvomex.im.xmppstack.XMPPTCPConnection;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.im.xmppstack.packet.Packet;
import com.zalvomex.im.xmppstack.packet.Presence;
import com.zalvomex.im.xmppstack.packet.Request;
import com.zalvomex.im.xmppstack.packet.Slot;
import com.zalvomex.imsdk.entity.BuddyRequest;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.FileMessage;
import com.zalvomex.imsdk.entity.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM SDK as the app drives it (UCFIMEngine and its managers, the UCFIMService bound in
 * process) against the Prosody stand-in of stubs/prosody, which @BeforeClass starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UCFIMEngineTest {

    private static final String PASSWORD = "123456";

    private Application app;
    private ServiceController<UCFIMService> service;
    private UCFIMEngine engine;
    /**
     * Entries are stored as "status:reason". The list is copy-on-write because callbacks arrive on
     * other threads while await reads it.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    private final ConnectionCallback statusCallback = new ConnectionCallback() {
        @Override
        public void onConnectionStatusChange(int status, String reason) {
            statuses.add(status + ":" + reason);
        }
    };
    private final List<AutoCloseable> closing = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        ImServer.start();
    }

    @Before
    public void bindEngine() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(UCFIMService.class).create();
        // Binding is stubbed so that the engine's bindService receives the in-process service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UCFIMService.class),
                service.get().onBind(new Intent(app, UCFIMService.class)));
        engine = UCFIMEngine.getInstance();
        Result init = new Result();
        engine.init(app, init);
        // init reports through its callback, so the callback is registered only once init has
        // answered.
        await(() -> init.code != null);
        engine.registerConnectionStatus(statusCallback);
    }

    @After
    public void unbindEngine() throws Exception {
        for (AutoCloseable c : closing) {
            c.close();
        }
        // Status 1 is recorded on disconnection, as in "1:Replaced by new connection". The engine
        // logs out only if it is still connected and no such entry exists. It then waits for one,
        // so the next test starts disconnected.
        if (engine.getConnectionStatus() == IMValueCode.ConnectionStatus.CONNECTED && statuses.stream().noneMatch(s -> s.startsWith("1:"))) {
            engine.logout();
            await(() -> statuses.stream().anyMatch(s -> s.startsWith("1:")));
        }
        engine.unregisterConnectionStatus(statusCallback);
        service.destroy();
    }

    /** An IMCallBack that records the outcome. */
    static class Result implements IMCallBack {
        /**
         * volatile because callbacks write these fields on another thread and await reads them.
         */
        volatile Integer code;
        volatile String message;

        @Override
        public void onSuccess(String message) {
            this.message = message;
            // The message is written before code, so a reader that sees code set also sees the
            // message.
            code = 0;
        }

        @Override
        public void onFailed(int reasonCode, String reason) {
            message = reason;
            code = reasonCode;
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    /**
     * Polls for up to 15 seconds and idles the main looper each round, so callbacks posted to it
     * run. A final idle flushes whatever the last check triggered.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Result login(String user, String appPassword) throws Exception {
        Result result = new Result();
        // The engine is given the hashed password, the same one the accounts are registered with.
        engine.login("", "", user, ImServer.imPassword(appPassword), result);
        await(() -> result.code != null);
        return result;
    }

    private ImServer.Peer peer(String prefix) throws Exception {
        ImServer.Peer peer = new ImServer.Peer(ImServer.newUser(prefix, PASSWORD), PASSWORD);
        closing.add(peer::close);
        return peer;
    }

    @Test
    public void loginSucceedsAndWrongPasswordIsRefused() throws Exception {
        String user = ImServer.newUser("pat", PASSWORD);

        // A wrong password fails with the authentication code and leaves the engine disconnected.
        Result wrong = login(user, "654321");
        assertEquals(Integer.valueOf(IMValueCode.ResultCode.UCFIM_ERROR_AUTHENTICATION_NOT_AUTH), wrong.code);
        assertEquals(IMValueCode.ConnectionStatus.DISCONNECTED, engine.getConnectionStatus());

        Result right = login(user, PASSWORD);
        assertEquals(Integer.valueOf(0), right.code);
        assertEquals(IMValueCode.ConnectionStatus.CONNECTED, engine.getConnectionStatus());
        assertEquals(user, engine.getUserID());
        await(() -> statuses.contains("0:Successfully."));
    }

    @Test
    public void textReachesSecondUserWhoseReceiptMarksItDelivered() throws Exception {
        String user = ImServer.newUser("pat", PASSWORD);
        ImServer.Peer doctor = peer("doc");
        assertEquals(Integer.valueOf(0), login(user, PASSWORD).code);
        List<String> changes = new CopyOnWriteArrayList<>();
        engine.getMessageMgr().registerMessageListener(new IMessageMgr.MessageListener() {
            @Override
            public void onNewMessage(String messageId, boolean isHistory) {
            }

            @Override
            public void onMessageStatusChange(String messageId, int newStatus) {
                changes.add(messageId + ":" + newStatus);
            }

            @Override
            public void onMessageSyncProgress(String messageId, int progress) {
            }
        });

        // The id returned here is the packet id the peer receives.
        String id = engine.getMessageMgr().sendTextMessage(doctor.user, false, "医生您好");

        Message received = doctor.nextMessage();
        assertNotNull(received);
        assertEquals("医生您好", received.getBody());
        assertEquals(id, received.getPacketID());
        // The sender's full address carries a resource after "/", so only the bare address is
        // compared.
        assertEquals(user + EngineConfiguration.USER_NS, received.getFrom().split("/")[0]);
        // The status becomes recipient-received only after the peer's automatic receipt comes
        // back.
        await(() -> engine.getMessageMgr().getMessageByMessageId(id).getMessageStatus()
                == IMValueCode.MessageStatus.SEND_MESSAGE_RECIPIENT_RECEIVED);
        assertTrue(changes.contains(id + ":" + IMValueCode.MessageStatus.SEND_MESSAGE_RECIPIENT_RECEIVED));

        Message reply = new Message();
        reply.setType(Message.Type.chat);
        reply.setTo(user + EngineConfiguration.USER_NS);
        reply.setBody("请讲");
        doctor.connection.sendPacket(reply);
        // The conversation holds two messages: the sent text and the reply.
        await(() -> engine.getMessageMgr().getConversationByContactId(doctor.user).size() == 2);
        TextMessage incoming = (TextMessage) engine.getMessageMgr().getMessageByMessageId(reply.getPacketID());
        assertTrue(incoming.isIncoming());
        assertEquals("请讲", incoming.getMessageBody());
    }

    @Test
    public void imageGoesThroughUploadSlotAndComesBack() throws Exception {
        String user = ImServer.newUser("pat", PASSWORD);
        ImServer.Peer doctor = peer("doc");
        assertEquals(Integer.valueOf(0), login(user, PASSWORD).code);
        // A fixed seed gives 30000 repeatable bytes, so an upload that comes back changed is
        // caught.
        byte[] image = new byte[30000];
        new Random(7).nextBytes(image);
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), image);

        String id = engine.getMessageMgr().sendPhotoMessage(doctor.user, false, photo.getPath(), null);

        Message received = doctor.nextMessage();
        assertNotNull(received);
        assertEquals(id, received.getPacketID());
        assertEquals("image/*", received.getCustomTags().get("contentType"));
        assertEquals("photo.png", received.getCustomTags().get("fileName"));
        assertEquals("30000", received.getCustomTags().get("fileSize"));
        // The message body is the file's download URL; downloading it must give back the original
        // bytes.
        assertArrayEquals(image, httpGet(received.getBody()));
        await(() -> engine.getMessageMgr().getMessageByMessageId(id).getMessageStatus()
                == IMValueCode.MessageStatus.SEND_MESSAGE_RECIPIENT_RECEIVED);
        assertEquals(received.getBody(), ((FileMessage) engine.getMessageMgr().getMessageByMessageId(id)).getFileURL());

        // the doctor answers with an image of his own, uploaded through his own slot
        byte[] scan = new byte[12000];
        new Random(8).nextBytes(scan);
        // The peer asks the server for an upload slot with the file's name, size and type; the
        // reply carries the URL to upload to.
        Request request = new Request();
        request.setFilename("scan.jpg");
        request.setSize(scan.length);
        request.setContentType("image/*");
        Packet slot = doctor.connection.createPacketCollectorAndSend(request).nextResultOrThrow();
        httpPut(((Slot) slot).getPutUrl(), scan);
        Message answer = new Message();
        answer.setType(Message.Type.chat);
        answer.setTo(user + EngineConfiguration.USER_NS);
        // The same URL is sent as the body, and the engine downloads the image from it.
        answer.setBody(((Slot) slot).getPutUrl());
        answer.addCustomTag("contentType", "image/*");
        answer.addCustomTag("fileName", "scan.jpg");
        answer.addCustomTag("fileSize", "" + scan.length);
        answer.addCustomTag("duration", "0");
        doctor.connection.sendPacket(answer);

        // The engine stores incoming files under their file name, so the test waits until the full
        // length has been written.
        File stored = StorageManager.getInstance().getFilesPath("scan.jpg", false);
        await(() -> stored.exists() && stored.length() == scan.length);
        assertArrayEquals(scan, Files.readAllBytes(stored.toPath()));
        FileMessage incoming = (FileMessage) engine.getMessageMgr().getMessageByMessageId(answer.getPacketID());
        assertEquals("scan.jpg", incoming.getFileName());
    }

    @Test
    public void buddyRequestAcceptedJoinsTheRoster() throws Exception {
        String user = ImServer.newUser("pat", PASSWORD);
        ImServer.Peer doctor = peer("doc");
        assertEquals(Integer.valueOf(0), login(user, PASSWORD).code);
        IContactsMgr contacts = engine.getContactMgr();

        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo(user + EngineConfiguration.USER_NS);
        subscribe.setStatus("我是王医生");
        doctor.connection.sendPacket(subscribe);

        // The subscription arrives as one incoming invitation that carries the peer's status text,
        // and no contact exists yet.
        await(() -> contacts.getAllContactInvitations().size() == 1);
        BuddyRequest request = contacts.getAllContactInvitations().get(0);
        assertEquals(doctor.user, request.getContactId());
        assertEquals(IMValueCode.RequestStatus.INCOMING_REQUEST, request.getState());
        assertEquals("我是王医生", request.getText());
        assertTrue(contacts.getAllContacts().isEmpty());

        Result accepted = new Result();
        contacts.acceptContactInvite(doctor.user, new UCFASyncTaskCallBack(accepted));
        await(() -> accepted.code != null);
        assertEquals(Integer.valueOf(0), accepted.code);

        // Accepting turns the invitation into a roster contact and tells the peer it is
        // subscribed.
        await(() -> contacts.getAllContacts().size() == 1);
        Contact contact = contacts.getAllContacts().get(0);
        assertEquals(doctor.user, contact.getContactId());
        assertTrue(contacts.getAllContactInvitations().isEmpty());
        assertNotNull(doctor.nextPresence(Presence.Type.subscribed));
    }

    @Test
    public void inviteIsAcknowledgedAndUnknownUserReportedNotFound() throws Exception {
        String user = ImServer.newUser("pat", PASSWORD);
        ImServer.Peer doctor = peer("doc");
        assertEquals(Integer.valueOf(0), login(user, PASSWORD).code);

        Result known = new Result();
        engine.getContactMgr().inviteContact(doctor.user, "加个好友", new UCFASyncTaskCallBack(known));
        await(() -> known.code != null);
        assertEquals(Integer.valueOf(0), known.code);
        // The invite text reaches the peer as the status of its subscribe presence.
        assertEquals("加个好友", doctor.nextPresence(Presence.Type.subscribe).getStatus());

        Result unknown = new Result();
        // A name that was never registered must come back as a not-found error from the server.
        engine.getContactMgr().inviteContact("nobody" + System.nanoTime(), "", new UCFASyncTaskCallBack(unknown));
        await(() -> unknown.code != null);
        assertEquals(Integer.valueOf(IMValueCode.ResultCode.UCFIM_ERROR_RESOURCE_NOT_FOUND_IN_SERVER), unknown.code);
    }

    @Test
    public void groupVersionAtLoginReleasesHeldBroadcasts() throws Exception {
        String user = ImServer.newUser("pat", PASSWORD);
        List<Intent> deliveries = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deliveries.add(intent);
            }
        }, new IntentFilter("com.zalvomex.im.delivery"));

        // sent while not logged in: the message fails, and its delivery broadcast is held back
        // because no group version is stored yet
        String id = engine.getMessageMgr().sendTextMessage("doctor1", false, "在吗");
        await(() -> engine.getMessageMgr().getMessageByMessageId(id).getMessageStatus()
                == IMValueCode.MessageStatus.SEND_MESSAGE_FAILED);
        assertTrue(deliveries.isEmpty());

        assertEquals(Integer.valueOf(0), login(user, PASSWORD).code);
        // Logging in stores the group version, and the held delivery broadcast is then sent.
        await(() -> !deliveries.isEmpty());
        assertEquals(id, deliveries.get(0).getStringExtra("msgid"));
        assertEquals(IMValueCode.MessageStatus.SEND_MESSAGE_FAILED, deliveries.get(0).getIntExtra("delivery", -1));
    }

    @Test
    public void secondLoginOfSameUserReplacesTheFirst() throws Exception {
        String user = ImServer.newUser("pat", PASSWORD);
        assertEquals(Integer.valueOf(0), login(user, PASSWORD).code);
        await(() -> statuses.contains("0:Successfully."));

        // A second login of the same account from a raw connection makes the server drop the
        // engine's session; the reason shows up in statuses.
        XMPPTCPConnection otherDevice = new XMPPTCPConnection(new ConnectionConfiguration(EngineConfiguration.SERVICE_NAME));
        closing.add(otherDevice::disconnect);
        otherDevice.connect();
        otherDevice.login(user, ImServer.imPassword(PASSWORD));

        await(() -> statuses.contains("1:Replaced by new connection"));
        assertTrue(otherDevice.isAuthenticated());
    }

    private static byte[] httpGet(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // InputStream.transferTo copies the whole response body into memory.
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void httpPut(String url, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        // The upload slot must answer a successful PUT with 201 Created.
        assertEquals(201, conn.getResponseCode());
    }
}
