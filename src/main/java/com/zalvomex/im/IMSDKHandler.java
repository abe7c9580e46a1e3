/*
 * Runs the IM client's XMPP requests one at a time on a Looper thread. Callers post an
 * android.os.Message whose what is one of the EVENT_ codes and whose obj is usually an ArrayList
 * of positional parameters, most of them ending in an optional IRemoteCallCallback. Each case
 * calls the shared UCFIMService.xmppConn connection or GroupChat, mirrors the outcome into
 * IMDatabaseUtils, and reports success or a numeric failure code to the callback. Login connects,
 * installs the roster, presence, ping and stream-error listeners, authenticates and then queues a
 * group query. Outgoing messages are recorded before sending; media first gets an upload slot,
 * uploads the file and then sends its URL, and each send queues a delayed ack check back onto this
 * handler.
 */
package com.zalvomex.im;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zalvomex.im.aidl.IConnectionCallback;
import com.zalvomex.im.aidl.IRemoteCallCallback;
import com.zalvomex.im.asynchttp.AsyncHttpResponseHandler;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.im.httputils.FileUtil;
import com.zalvomex.im.httputils.HttpFileManager;
import com.zalvomex.im.xmppstack.PacketCollector;
import com.zalvomex.im.xmppstack.PacketListener;
import com.zalvomex.im.xmppstack.Roster;
import com.zalvomex.im.xmppstack.RosterEntry;
import com.zalvomex.im.xmppstack.RosterListener;
import com.zalvomex.im.xmppstack.SmackException;
import com.zalvomex.im.xmppstack.XMPPException;
import com.zalvomex.im.xmppstack.filter.PacketFilter;
import com.zalvomex.im.xmppstack.filter.PacketTypeFilter;
import com.zalvomex.im.xmppstack.groupchat.GroupChat;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.im.xmppstack.packet.Packet;
import com.zalvomex.im.xmppstack.packet.Presence;
import com.zalvomex.im.xmppstack.packet.Request;
import com.zalvomex.im.xmppstack.packet.RosterPacket;
import com.zalvomex.im.xmppstack.packet.Slot;
import com.zalvomex.im.xmppstack.packet.StreamErrorPacket;
import com.zalvomex.im.xmppstack.ping.packet.Ping;
import com.zalvomex.im.xmppstack.ping.packet.Pong;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceipt;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceiptManager;
import com.zalvomex.im.xmppstack.receipts.ReceiptReceivedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * handleMessage runs on the thread of the Looper given to the constructor, so requests are handled
 * strictly in queue order, and a case that blocks on the network delays every request queued
 * behind it.
 */
public class IMSDKHandler extends Handler {

    private static final String TAG = "IMSDKHandler";

    /**
     * Codes are consecutive from 100000, so EVENT_USE_GROUP_INVITATION_CODE is 100024.
     * EVENT_WAIT_FOR_SERVER_ACK is the only one this class posts to itself with a delay;
     * EVENT_GET_GROUP_REQUEST is also posted internally after login and after several group
     * changes.
     */
    static final int EVENT_INIT_CONNECTION = 100000;
    static final int EVENT_LOGIN_REQUEST = EVENT_INIT_CONNECTION + 1;
    static final int EVENT_LOGOUT_REQUEST = EVENT_INIT_CONNECTION + 2;
    static final int EVENT_SENDMESSAGE_REQUEST = EVENT_INIT_CONNECTION + 3;
    static final int EVENT_GET_ROSTER_REQUEST = EVENT_INIT_CONNECTION + 4;
    static final int EVENT_INVIT_ROSTER_REQUEST = EVENT_INIT_CONNECTION + 5;
    static final int EVENT_ANSWER_ROSTER_REQUEST = EVENT_INIT_CONNECTION + 6;
    static final int EVENT_REMOVE_ROSTER_REQUEST = EVENT_INIT_CONNECTION + 7;
    static final int EVENT_UPDATE_ROSTER_REQUEST = EVENT_INIT_CONNECTION + 8;
    static final int EVENT_CREATE_GROUP_REQUEST = EVENT_INIT_CONNECTION + 9;
    static final int EVENT_JOIN_GROUP_REQUEST = EVENT_INIT_CONNECTION + 10;
    static final int EVENT_APPOVE_GROUP_REQUEST = EVENT_INIT_CONNECTION + 11;
    static final int EVENT_DENY_GROUP_REQUEST = EVENT_INIT_CONNECTION + 12;
    static final int EVENT_QUIT_GROUP_REQUEST = EVENT_INIT_CONNECTION + 13;
    static final int EVENT_KICKOFF_GROUP_REQUEST = EVENT_INIT_CONNECTION + 14;
    static final int EVENT_ABDICATE_GROUP_REQUEST = EVENT_INIT_CONNECTION + 15;
    static final int EVENT_DELETE_GROUP_REQUEST = EVENT_INIT_CONNECTION + 16;
    static final int EVENT_INVIT_GROUP_REQUEST = EVENT_INIT_CONNECTION + 17;
    static final int EVENT_GET_GROUP_REQUEST = EVENT_INIT_CONNECTION + 18;
    static final int EVENT_UPDATE_GROUP_REQUEST = EVENT_INIT_CONNECTION + 19;
    static final int EVENT_CREAT_ACCOUNT_REQUEST = EVENT_INIT_CONNECTION + 20;
    static final int EVENT_CHANGE_PASSWORD_REQUEST = EVENT_INIT_CONNECTION + 21;
    static final int EVENT_WAIT_FOR_SERVER_ACK = EVENT_INIT_CONNECTION + 22;
    static final int EVENT_GET_GROUP_INVITATION_CODE = EVENT_INIT_CONNECTION + 23;
    static final int EVENT_USE_GROUP_INVITATION_CODE = EVENT_INIT_CONNECTION + 24;

    /**
     * In milliseconds, as sendMessageDelayed expects; the ack check for a message runs this long
     * after waitServerAck queues it.
     */
    private static final int MESSAGE_ACK_TIMEOUT = 5000;

    /**
     * The listener fields keep the last registered instance so each register method can remove it
     * before adding a new one when login runs again.
     */
    private Roster mRoster;
    private RosterListener mRosterListener;
    private PacketListener mPresenceListener;
    private PacketListener mPingListener;
    private PacketListener mStreamErrorListener;
    /**
     * Media messages waiting for their upload, keyed by packet ID. An entry is added before the
     * slot request and removed when the upload succeeds or the slot request cannot be sent; after
     * an upload only a message still present here is sent.
     */
    HashMap<String, Message> mUploadMessageList = new HashMap<String, Message>();

    public IMSDKHandler(Looper looper) {
        super(looper);
    }

    /**
     * Queues EVENT_WAIT_FOR_SERVER_ACK with the message id as obj. It fires after
     * MESSAGE_ACK_TIMEOUT whether or not a receipt has arrived, and nothing in this class removes
     * it.
     */
    private void waitServerAck(String messageId) {
        sendMessageDelayed(this.obtainMessage(EVENT_WAIT_FOR_SERVER_ACK, messageId), MESSAGE_ACK_TIMEOUT);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case EVENT_INIT_CONNECTION:
                // Turns on automatic receipts and registers a listener that records each incoming
                // delivery receipt in the database; a new listener is added each time this case is
                // handled.
                DeliveryReceiptManager instanceFor = DeliveryReceiptManager.getInstanceFor(UCFIMService.xmppConn);
                instanceFor.enableAutoReceipts();
                DebugLog.d(TAG, "register receipt");
                instanceFor.addReceiptReceivedListener(new ReceiptReceivedListener() {
                    @Override
                    public void onReceiptReceived(final String fromJid, final String toJid, final String receiptId, final boolean offline, String timeStamp, String timeZone) {
                        DebugLog.d(TAG, "onReceiptReceived() fromJid = " + fromJid);
                        DebugLog.d(TAG, "onReceiptReceived() toJid = " + toJid);
                        // The row type is 5 when the bare sender JID ends with
                        // EngineConfiguration.USER_NS and 4 otherwise; the receipt id goes in the
                        // message-id position, the same position sending uses for the packet ID.
                        boolean fromGroup = IMUtils.getBareJID(fromJid).endsWith(EngineConfiguration.USER_NS);
                        DebugLog.d(TAG, "=== save database ack ==");
                        IMDatabaseUtils.getInstance().addMessage(
                                1,
                                fromJid, null,
                                fromGroup ? 5 : 4,
                                timeStamp, receiptId, null, null, null, null);
                    }
                });
                break;

            case EVENT_LOGIN_REQUEST: {
                String username,
                        password;
                // Parameters by index: 0 app id, 1 appsecurity, 2 username, 3 password, 4 optional
                // callback.
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;
                String appid = (String) parm.get(0);
                String appsecurity = (String) parm.get(1);

                // The app values are stored in EngineConfiguration before any connection attempt,
                // so they stay set even if the login below fails.
                EngineConfiguration.setAppid(appid);
                EngineConfiguration.setAppsecurity(appsecurity);

                username = (String) parm.get(2);
                password = (String) parm.get(3);

                DebugLog.d(TAG, "login with username = " + username);

                // Credentials are saved before connecting; the failure branch further down
                // overwrites them with empty strings.
                SharedPreferencesHelper.saveIMUserInfo(IMDatabaseUtils.getInstance().getContext(), username, password,
                        appid, appsecurity);

                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(4);

                // An authenticated session for the same user ends the case early with "already
                // login"; a session for a different user is disconnected, so the connect below
                // starts over.
                if (UCFIMService.xmppConn.isConnected() && UCFIMService.xmppConn.isAuthenticated()) {
                    String jid = UCFIMService.xmppConn.getUser();
                    // Compares the UUID part of the connected JID with the requested username.
                    if (IMUtils.getUUID(jid).equals(username)) {
                        DebugLog.d(TAG, jid + " already login");
                        IMDatabaseUtils.getInstance().setConnectionStatus(0);
                        // 重复登录也要检索一次
                        sendEmptyMessage(EVENT_GET_GROUP_REQUEST);

                        if (cb != null) {
                            try {
                                cb.onSuccess("already login");
                            } catch (RemoteException e) {
                                DebugLog.e(TAG, "", e);
                            }
                        }
                        break;
                    }else{
                        try {
                            UCFIMService.xmppConn.disconnect();
                        } catch (SmackException.NotConnectedException e) {
                            DebugLog.e(TAG, "", e);
                        }

                    }
                }

                // 406 survives only when XMPPException is caught; AuthException gives 401, any
                // other SmackException 408, IOException 409, and a completed login 0.
                int result = 406;
                String errMsg = "";

                try {
                    UCFIMService.xmppConn.connect();
                    DebugLog.d(TAG, "xmpp connecting ...");
                    // The listeners are installed after connect and before login, so they are
                    // attached when the authenticated session begins; each register method first
                    // removes its previous listener, so repeated logins do not stack duplicates.
                    registerRosterListener();
                    registerPresenceListener();
                    registerPingListener();
                    registerStreamErrorListener();
                    UCFIMService.xmppConn.login(username, password);
                    result = 0;
                } catch (XMPPException e) {
                    errMsg = "XMPP_ERROR_SERVER_NOT_SUPPORT:" + e;
                } catch (SmackException e) {
                    if (e instanceof SmackException.AuthException) {
                        result = 401;
                        errMsg = "Authen failed";
                    } else {
                        result = 408;
                        errMsg = "Login failed";
                    }
                } catch (IOException e) {
                    result = 409;
                    errMsg = "XMPP_ERROR_NETWORK_IO:" + e;
                }

                // Exceptions from the database or the callback are logged here and never leave
                // handleMessage.
                try {
                    if(result == 0) {
                        IMDatabaseUtils.getInstance().setConnectionStatus(0);
                        if (cb != null)
                            cb.onSuccess("");

                        // The group query is only queued, so it runs after this case returns and
                        // after onSuccess has been delivered.
                        sendEmptyMessage(EVENT_GET_GROUP_REQUEST);
                    } else {
                        //有可能授权失败，造成连接后没有断开
                        SharedPreferencesHelper.saveIMUserInfo(IMDatabaseUtils.getInstance().getContext(), "", "", "", "");
                        try {
                            UCFIMService.xmppConn.disconnect();
                        } catch (SmackException.NotConnectedException e) {
                            DebugLog.e(TAG, "", e);
                        }

                        // Connection status 1 is the failure counterpart of the 0 set on success
                        // and on the already-logged-in path.
                        IMDatabaseUtils.getInstance().setConnectionStatus(1);
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_SENDMESSAGE_REQUEST: {
                // Parameters: 0 the outgoing Message, 2 action, which for media is the local file
                // path; index 1 is not read.
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                Message m = (Message) parm.get(0);

                String action = (String) parm.get(2);
                // memberId is the current user name only when the recipient ends with
                // EngineConfiguration.GROUP_NS, otherwise null, and it is carried into every
                // database row written for this message.
                String memberId = m.getTo().endsWith(EngineConfiguration.GROUP_NS)
                        ? SharedPreferencesHelper.getUserName(IMDatabaseUtils.getInstance().getContext()) : null;

                String contentType = m.getCustomTags().get("contentType");
                DebugLog.d(TAG, "contentType = " + contentType);

                String messageId = m.getPacketID();
                DebugLog.d(TAG, "messageId = " + messageId);

                // Every outgoing message is first recorded with type 0 and status 3, keyed by its
                // packet ID, before any network work, so the later status changes have a row to
                // find.
                IMDatabaseUtils.getInstance().addMessage(
                        0,
                        m.getTo(), m.getBody(),
                        3,
                        IMUtils.getCurrentTimeString(), messageId, contentType, null, action, memberId);

                // Media is chosen by the prefix of the contentType custom tag, not by the file:
                // "image/png" takes the upload path, while a null or empty tag or "text" takes the
                // plain path.
                if (!TextUtils.isEmpty(contentType) && (contentType.startsWith("audio") || contentType.startsWith("video") || contentType.startsWith("image") || contentType.startsWith("*"))) {
                    mUploadMessageList.put(messageId, m);
                    // File.length() is 0 for a missing path, so a missing file skips the size
                    // check and status change and still requests a slot with size 0.
                    File file = new File(action);
                    if (file.exists() && file.isFile()) {
                        // files over 50 MB are rejected
                        if (file.length() > 50 * 1024 * 1024) {
                            // The limit is 50 * 1024 * 1024 = 52,428,800 bytes and the test is
                            // strict, so a file of exactly that size continues. A rejected file is
                            // reported with progress -1 and status 6, and return leaves
                            // handleMessage at once.
                            MessageMgrImpl.notifyMessageSyncStatus(messageId, -1);
                            IMDatabaseUtils.getInstance().changeMessageStatus(messageId, 6);
                            return;
                        }
                        IMDatabaseUtils.getInstance().changeMessageStatus(messageId, 3);
                    }
                    String name = file.getName();
                    long fileSize = file.length();
                    DebugLog.d(TAG, "file size = " + fileSize);

                    Request p = new Request();
                    p.setFilename(name);
                    p.setSize(fileSize);
                    if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                        p.setContentType("image/*");
                    } else if(name.endsWith(".3gp") || name.endsWith(".mp3")){
                        p.setContentType("audio/*");
                    } else if(name.endsWith(".rmvb") || name.endsWith(".rm")  || name.endsWith(".mkv")) {
                        p.setContentType("video/*");
                    } else{
                        p.setContentType("*/*");
                    }

                    DebugLog.d(TAG, "putUrl = name =  " + name);

                    // The reply is matched by this request's packet ID, so two uploads in flight
                    // each receive their own Slot.
                    final String requestId = p.getPacketID();
                    PacketFilter filter = new PacketFilter() {
                        @Override
                        public boolean accept(Packet packet) {
                            return packet instanceof Slot && requestId.equals(packet.getPacketID());
                        }
                    };
                    PacketListener slotListener = new PacketListener() {


                        @Override
                        public void processPacket(Packet pa) throws SmackException.NotConnectedException {
                            // The listener removes itself before doing anything else, so each slot
                            // request is handled at most once and later packets with the same ID
                            // are ignored.
                            UCFIMService.xmppConn.removePacketListener(this);
                            DebugLog.d(TAG, "messageId = " + messageId);
                            if (pa.getPacketID().equals(messageId)) {
                                IMDatabaseUtils.getInstance().changeMessageStatus(messageId, 6);
                                return;
                            }
                            if (pa instanceof Slot) {

                                String putUrl = ((Slot) pa).getPutUrl();
                                DebugLog.d(TAG, "putUrl = " + putUrl);
                                // The upload is asynchronous, so these callbacks run after this
                                // case has returned; they use the file, name, size, content type
                                // and memberId captured from the enclosing case.
                                HttpFileManager.uploadFileAsync(IMDatabaseUtils.getInstance().getContext(), file, putUrl, new AsyncHttpResponseHandler() {
                                    // Last reported percentage; starting at -1 makes the first
                                    // progress event always report.
                                    int percent = -1;

                                    @Override
                                    public void onProgress(int bytesWritten, int totalSize) {
                                        DebugLog.d(TAG, "onProgress() bytesWritten " + bytesWritten);
                                        DebugLog.d(TAG, "onProgress() totalSize " + totalSize);

                                        // Multiplying by 100L keeps the product in long, since
                                        // 30,000,000 bytes times 100 would pass Integer.MAX_VALUE.
                                        // For 1,500,000 of 3,000,000 bytes this gives 50, and
                                        // further events at the same whole percentage are skipped.
                                        int percLevel = (int) ((bytesWritten * 100L) / totalSize);
                                        if(percLevel == percent) {
                                            return;
                                        }else {
                                            percent = percLevel;
                                        }
                                        MessageMgrImpl.notifyMessageSyncStatus(messageId, percent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content) {
                                        DebugLog.d(TAG, "uploadFileAsync onFailure() statusCode =" + statusCode);
                                        DebugLog.d(TAG, "uploadFileAsync onFailure() content =" + content);

                                        // An upload failure reports -1 and sets status 6, the same
                                        // pair as the oversize path.
                                        MessageMgrImpl.notifyMessageSyncStatus(messageId, -1);
                                        IMDatabaseUtils.getInstance().changeMessageStatus(messageId, 6);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String content) {
                                        DebugLog.d(TAG, "onSuccess() statusCode = " + statusCode);
                                        for (Header header : headers) {
                                            DebugLog.d(TAG, "header:" + header.getName() + ":" + header.getValue());
                                        }
                                        // Duration stays 0 for images and other files; for audio
                                        // or video the FileUtil value is integer-divided by 1000,
                                        // so 12,500 becomes 12, and any exception leaves 0.
                                        int duration = 0;
                                        if (contentType.startsWith("audio") || contentType.startsWith("video")) {

                                            try {
                                                duration = FileUtil.getFileDuration(file) / 1000;
                                            }catch (Exception e){
                                                DebugLog.e(TAG, "", e);
                                            }
                                        }
                                        // Removing the entry both fetches the message and marks
                                        // its upload finished; when the entry is already gone
                                        // nothing is recorded or sent.
                                        Message message = mUploadMessageList.remove(messageId);
                                        if (message != null) {
                                            // The body becomes the upload URL and the file details
                                            // travel as custom tags; file_url joins the same
                                            // values with commas, for example
                                            // putUrl,clip.mp3,2048,12.
                                            message.setBody(putUrl);
                                            message.addCustomTag("fileName", name);
                                            message.addCustomTag("fileSize", "" + fileSize);
                                            message.addCustomTag("duration", "" + duration);
                                            String file_url = putUrl + "," + name + "," + fileSize +"," + duration;
                                            String timeString = IMUtils.getCurrentTimeString();

                                            DebugLog.d(TAG, "=== save database after upload successfully ==");
                                            DebugLog.d(TAG, "message: " + message.toString());
                                            // A second row for the same packet ID now carries
                                            // file_url in place of the action path.
                                            IMDatabaseUtils.getInstance().addMessage(
                                                    0,
                                                    message.getTo(), message.getBody(),
                                                    3,
                                                    timeString, messageId, contentType, file_url, null, memberId);
                                            // wait ack
                                            waitServerAck(messageId);
                                            // The ack check is queued before sending; a send
                                            // failure sets status 6 at once but leaves the queued
                                            // check in place.
                                            try {
                                                UCFIMService.xmppConn.sendPacket(message);
                                            } catch (SmackException.NotConnectedException e) {
                                                IMDatabaseUtils.getInstance().changeMessageStatus(message.getPacketID(), 6);
                                                DebugLog.e(TAG, "", e);
                                            }
                                        }
                                        DebugLog.d(TAG, "content: " + content);

                                    }
                                });
                            } else {
                                IMDatabaseUtils.getInstance().changeMessageStatus(messageId, 6);
                            }

                        }
                    };
                    // The listener is added before the slot request goes out so that a fast reply
                    // is not missed. If sending fails, the listener and the pending upload entry
                    // are removed and the message is reported with -1 and status 6.
                    UCFIMService.xmppConn.addPacketListener(slotListener, filter);

                    try {

                        UCFIMService.xmppConn.sendPacket(p);

                    } catch (SmackException.NotConnectedException e) {
                        UCFIMService.xmppConn.removePacketListener(slotListener);
                        mUploadMessageList.remove(messageId);
                        MessageMgrImpl.notifyMessageSyncStatus(messageId, -1);
                        IMDatabaseUtils.getInstance().changeMessageStatus(messageId, 6);
                        DebugLog.e(TAG, "", e);
                    }
                }else{

                    DebugLog.d(TAG, "=== save database before send normal msg ==");
                    DebugLog.d(TAG, "message: " + m.toString());

                    // Plain messages are recorded again with a fresh timestamp and no action, then
                    // the ack check is queued before the packet is sent.
                    String timeString = IMUtils.getCurrentTimeString();
                    IMDatabaseUtils.getInstance().addMessage(
                            0,
                            m.getTo(), m.getBody(),
                            3,
                            timeString, messageId, contentType, null, null, memberId);
                    // wait ack;
                    waitServerAck(messageId);
                    try {
                        UCFIMService.xmppConn.sendPacket(m);
                    } catch (SmackException.NotConnectedException e) {
                        // Unlike the media path, no progress notification is sent on failure; only
                        // the status changes to 6.
                        IMDatabaseUtils.getInstance().changeMessageStatus(messageId, 6);
                    }
                }
                break;
            }

            case EVENT_GET_ROSTER_REQUEST: {
                // Only fetches the roster from the connection; msg.obj is not read and nothing is
                // reported back.
                UCFIMService.xmppConn.getRoster();
                break;
            }

            case EVENT_INVIT_ROSTER_REQUEST: {
                // Parameters: 0 target JID, 2 status text, 3 optional callback; index 1 is not
                // read.
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                String to = (String) parm.get(0);
                String status = (String) parm.get(2);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(3);

                int result = 0;
                String errMsg = "";

                Presence presence;
                presence = new Presence(Presence.Type.subscribe);
                presence.setStatus(status);
                presence.setTo(to);

                // The subscribe presence's packet ID is captured so the filter accepts only the
                // delivery receipt for this request.
                final String packetId = presence.getPacketID();
                // waits for the delivery receipt of the subscribe request
                PacketFilter filter = new PacketFilter() {

                    @Override
                    public boolean accept(Packet packet) {
                        if (packet instanceof Message) {
                            DeliveryReceipt receipt = (DeliveryReceipt) packet.
                                    getExtension("received", "urn:xmpp:receipts");
                            if (receipt != null && receipt.getId().equals(packetId)) {
                                return true;
                            }
                        }
                        return false;
                    }
                };
                // The collector exists before the presence is sent, so a receipt arriving
                // immediately is still collected; the finally block cancels it on every path.
                PacketCollector collector = UCFIMService.xmppConn.createPacketCollector(filter);

                try {
                    UCFIMService.xmppConn.sendPacket(presence);
                    // nextResultOrThrow blocks this handler's thread until the matching receipt
                    // arrives or a NoResponseException is thrown, which becomes 405.
                    Packet packet = collector.nextResultOrThrow();
                    DeliveryReceipt receipt = (DeliveryReceipt) packet.
                            getExtension("received", "urn:xmpp:receipts");
                    // A receipt carrying an error code is reported as 413, but only when a
                    // callback is present. The server's roster keeps the unknown account, so it
                    // is removed there.
                    if (cb != null && receipt.getErrorcode() != null) {
                        result = 413;
                        errMsg = "Not found";
                        RosterPacket remove = new RosterPacket();
                        remove.setType(RosterPacket.Type.SET);
                        RosterPacket.Item item = new RosterPacket.Item(to, null);
                        item.setItemType(RosterPacket.ItemType.remove);
                        remove.addRosterItem(item);
                        UCFIMService.xmppConn.sendPacket(remove);
                    }
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = "Not connected";
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = "No response";
                } catch (XMPPException.XMPPErrorException e) {
                    result = 406;
                    errMsg = "Not supported";
                } finally {
                    collector.cancel();
                }

                // 0 is reported as success; 413 from the error receipt, 407, 405 or 406 are
                // reported as failure with their message.
                if (cb != null) {
                    if (result == 0) {
                        try {
                            cb.onSuccess("");
                        } catch (RemoteException e) {
                            DebugLog.e(TAG, "", e);
                        }
                    } else {
                        try {
                            cb.onFailed(result, errMsg);
                        } catch (RemoteException e) {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                }

                break;
            }

            case EVENT_ANSWER_ROSTER_REQUEST: {
                // Parameters: 0 requester JID, 1 Boolean agree, 2 status text, 3 optional
                // callback.
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                String _to = (String) parm.get(0);
                boolean agree = (Boolean) parm.get(1);
                String _status = (String) parm.get(2);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(3);

                int result = 0;
                String errMsg = "";

                Presence presence;

                // Agreeing sends subscribed and refusing sends unsubscribed; in both cases the
                // stored request is removed once the presence has been sent.
                presence = new Presence( (agree) ? Presence.Type.subscribed : Presence.Type.unsubscribed);
                presence.setStatus(_status);
                presence.setTo(_to);

                try {
                    UCFIMService.xmppConn.sendPacket(presence);
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    // When sending fails, the stored request is kept and the callback gets 407
                    // with the exception text.
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        // This runs before onSuccess, so a RemoteException from the callback
                        // does not skip removing the stored buddy request.
                        IMDatabaseUtils.getInstance().removeBuddyRequest(_to, agree);
                        if (cb != null)
                            cb.onSuccess(_to);

                    }
                    else
                    {
                        if (cb != null) {
                            cb.onFailed(result, errMsg);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_REMOVE_ROSTER_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                // Parameters: 0 contact JID, 1 optional callback.
                String _userId = (String) parm.get(0);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(1);

                int result = 0;
                String errMsg = "";

                DebugLog.d(TAG, "EVENT_REMOVE_ROSTER_REQUEST: " + _userId);
                // delete contact
                Roster roster = UCFIMService.xmppConn.getRoster();
                RosterEntry entry = roster.getEntry(_userId);

                DebugLog.d(TAG, "entry: " + entry);
                // With no roster entry nothing is sent and result stays 0, so the callback still
                // receives onSuccess with the id.
                if (entry != null) {
                    // Failures map to 404 with the XMPP error condition, 405 for no response, and
                    // 407 when not logged in or not connected.
                    try {
                        roster.removeEntry(entry);
                    } catch (SmackException.NotLoggedInException e) {
                        result = 407;
                        errMsg = e.toString();
                    } catch (XMPPException.XMPPErrorException e) {
                        result = 404;
                        errMsg = e.getXMPPError().getCondition();
                    } catch (SmackException.NoResponseException e) {
                        result = 405;
                        errMsg = e.toString();
                    } catch (SmackException.NotConnectedException e) {
                        result = 407;
                        errMsg = e.toString();
                    }
                }

                try
                {
                    if (result == 0)
                    {
                        if (cb != null)
                            cb.onSuccess(_userId);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_UPDATE_ROSTER_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                // Parameters: 0 contact JID, 1 new nickname, 2 optional callback.
                String contactId = (String) parm.get(0);
                String contactNickName = (String) parm.get(1);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(2);

                Roster roster = UCFIMService.xmppConn.getRoster();
                RosterEntry entry = roster.getEntry(contactId);

                // A missing entry is reported as 413 and the case ends before any rename.
                if (entry == null) {// the contact is not found;
                    if (cb != null) {
                        try {
                            cb.onFailed(413, "Contact no found");
                        } catch (Exception e)
                        {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                    break;
                }

                try {
                    // The rename goes through the roster entry; only NotConnectedException is
                    // handled, reported as 407, and the case ends without calling onSuccess.
                    entry.setName(contactNickName);
                } catch (SmackException.NotConnectedException e) {
                    if (cb != null)
                    {
                        try {
                            cb.onFailed(407, "No connection");
                        }catch (Exception e1)
                        {
                            DebugLog.e(TAG, "", e1);
                        }
                    }
                    break;
                }

                if (cb != null)
                {
                    try {
                        cb.onSuccess(contactId);
                    }catch (Exception e)
                    {
                        DebugLog.e(TAG, "", e);
                    }
                }
                break;
            }

            case EVENT_CREATE_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                // Owner is myself
                String _name = (String) parm.get(0);
                // Parameters: 0 name, 1 nickname, 2 Boolean need-verify, 3 Boolean leave-behalf, 4
                // Integer max members, 5 optional callback; the casts require exactly those boxed
                // types.
                String _nickname = (String) parm.get(1);
                boolean _needverify = (Boolean) parm.get(2);
                boolean _leavebehalf = (Boolean) parm.get(3);
                int _maxmembers = (Integer) parm.get(4);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(5);

                int result = 0;
                String errMsg = "";
                String groupId = "";
                try {
                    // createGroup returns the new group id, which becomes the callback result;
                    // failures map to 404, 405 or 407.
                    groupId = GroupChat.createGroup(UCFIMService.xmppConn, _name, _nickname, _needverify, _leavebehalf, _maxmembers);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        // On success the group is stored with its flags as "1" or "0", and the
                        // current user is added as its owner member, before the callback runs.
                        IMDatabaseUtils.getInstance().addGroup(groupId, _name, _nickname, IMUtils.getCurrentTimeString(),
                                _needverify ? "1" : "0", _leavebehalf ? "1" : "0", _maxmembers);
                        IMDatabaseUtils.getInstance().addGroupMember(groupId,
                                SharedPreferencesHelper.getUserName(IMDatabaseUtils.getInstance().getContext()),
                                "", "owner");
                        if (cb != null)
                            cb.onSuccess(groupId);
                    } else {
                        if (cb != null) {
                            cb.onFailed(result, errMsg);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_JOIN_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                // Parameters: 0 group id, 1 optional callback.
                String _groupid = (String) parm.get(0);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(1);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.applyGroup(UCFIMService.xmppConn, _groupid);
                } catch (XMPPException.XMPPErrorException e) {
                    // Among the group requests, only joining maps XMPPErrorException to 406 rather
                    // than 404.
                    result = 406;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = "server no response";
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = "no connection";
                }

                if(result == 0)
                {
                    if (cb != null) {
                        try {
                            // Success is reported with an empty string rather than the group id,
                            // and no local table is changed.
                            cb.onSuccess("");
                        } catch (RemoteException e) {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                }
                else
                {
                    if (cb != null) {
                        try {
                            cb.onFailed(result, errMsg);
                        } catch (RemoteException e) {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                }

                break;
            }

            case EVENT_APPOVE_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                // Approve, deny, kickoff and abdicate take the same parameters: 0 group id, 1
                // member id, 2 optional callback.
                String _groupid = (String) parm.get(0);
                String _memid = (String) parm.get(1);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(2);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.approveGroup(UCFIMService.xmppConn, _groupid, _memid);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        // Membership changed, so a group query is queued; it runs after this case
                        // returns, which is after onSuccess.
                        sendEmptyMessage(EVENT_GET_GROUP_REQUEST);
                        if (cb != null)
                            cb.onSuccess(_groupid);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_DENY_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                String _groupid = (String) parm.get(0);
                String _memid = (String) parm.get(1);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(2);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.denyGroup(UCFIMService.xmppConn, _groupid, _memid);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        // Denying changes nothing locally and queues no group query; only the
                        // callback is told.
                        if (cb != null)
                            cb.onSuccess(_groupid);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e)
                {
                    DebugLog.e(TAG, "", e);
                }
                break;
            }

            case EVENT_QUIT_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                // Parameters: 0 group id, 1 optional callback.
                String _groupid = (String) parm.get(0);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(1);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.quitGroup(UCFIMService.xmppConn, _groupid);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if(result == 0)
                    {
                        // Leaving removes the group row and all of its member rows locally before
                        // the callback is told.
                        IMDatabaseUtils.getInstance().deleteGroup(_groupid);
                        IMDatabaseUtils.getInstance().deleteGroupAllMembers(_groupid);
                        if (cb != null)
                            cb.onSuccess(_groupid);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e)
                {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_KICKOFF_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                String _groupid = (String) parm.get(0);
                String _memid = (String) parm.get(1);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(2);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.kickoffGroup(UCFIMService.xmppConn, _groupid, _memid);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        // Only the removed member's row is deleted, and no group query is queued.
                        IMDatabaseUtils.getInstance().deleteGroupMember(_groupid, _memid);
                        if (cb != null)
                            cb.onSuccess(_groupid);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e)
                {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_ABDICATE_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                String _groupid = (String) parm.get(0);
                String _memid = (String) parm.get(1);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(2);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.abdicateGroup(UCFIMService.xmppConn, _groupid, _memid);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        // The local tables are not edited here; a group query is queued instead.
                        sendEmptyMessage(EVENT_GET_GROUP_REQUEST);
                        if (cb != null)
                            cb.onSuccess(_groupid);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e)
                {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_DELETE_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;
                // Parameters: 0 group id, 1 optional callback.
                String _groupid = (String) parm.get(0);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(1);

                DebugLog.d(TAG, "EVENT_DELETE_GROUP_REQUEST groupId = " + _groupid + ", cb = " + cb);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.deleteGroup(UCFIMService.xmppConn, _groupid);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if(result == 0)
                    {
                        IMDatabaseUtils.getInstance().deleteGroup(_groupid);
                        IMDatabaseUtils.getInstance().deleteGroupAllMembers(_groupid);
                        if (cb != null)
                            cb.onSuccess(_groupid);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e)
                {
                    // If the local deletion or onSuccess throws, onFailed is sent with the current
                    // result, which is still 0 when the server call succeeded.
                    if (cb != null)
                    {
                        try {
                            cb.onFailed(result, errMsg);
                        } catch (RemoteException e1) {
                            DebugLog.e(TAG, "", e1);
                        }
                    }
                }
                break;
            }

            case EVENT_INVIT_GROUP_REQUEST: {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;

                String _groupid = (String) parm.get(0);
                // Parameter 1 must be an ArrayList of user ids; it is copied to an array for
                // inviteUsers, and an empty list still makes the call.
                ArrayList<String> _lists = (ArrayList<String>) parm.get(1);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(2);

                int result = 0;
                String errMsg = "";

                try {
                    String[] arr = _lists.toArray(new String[_lists.size()]);
                    GroupChat.inviteUsers(UCFIMService.xmppConn, _groupid, arr);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        sendEmptyMessage(EVENT_GET_GROUP_REQUEST);
                        if (cb != null)
                            cb.onSuccess(_groupid);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e)
                {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            // Has no parameters or callback and only logs exceptions; login and several group
            // changes queue this case.
            case EVENT_GET_GROUP_REQUEST: {
                try {
                    DebugLog.d(TAG, "get group request");
                    GroupChat.queryGroup(UCFIMService.xmppConn);
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }
                break;
            }

            case EVENT_UPDATE_GROUP_REQUEST: {
                // Parameters: 0 group id, 1 name, 2 description, 3 need-verify, 4 leave-behalf, 5
                // max members, 6 optional callback.
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;
                String groupId = (String) parm.get(0);
                String groupName = (String) parm.get(1);
                String groupDesc = (String) parm.get(2);
                // Parsing through toString accepts either boxed values or their text, so
                // Boolean.TRUE and "true" both give true, while any other text gives false.
                boolean needVerify = Boolean.parseBoolean(parm.get(3).toString());
                boolean leaveBehalf = Boolean.parseBoolean(parm.get(4).toString());
                int max = Integer.parseInt(parm.get(5).toString());
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(6);

                int result = 0;
                String errMsg = "";
                try {
                    GroupChat.updateGroup(UCFIMService.xmppConn, groupId, groupName, groupDesc, needVerify, leaveBehalf, max);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        // The same local writes as group creation follow: the group row is written
                        // with the new values and the current user is written as owner member.
                        IMDatabaseUtils.getInstance().addGroup(groupId, groupName, groupDesc, IMUtils.getCurrentTimeString(),
                                needVerify ? "1" : "0", leaveBehalf ? "1" : "0", max);
                        IMDatabaseUtils.getInstance().addGroupMember(groupId,
                                SharedPreferencesHelper.getUserName(IMDatabaseUtils.getInstance().getContext()),
                                "", "owner");
                        if (cb != null)
                            cb.onSuccess(groupId);
                    } else {
                        if (cb != null) {
                            cb.onFailed(result, errMsg);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }
                break;
            }

            case EVENT_WAIT_FOR_SERVER_ACK:

                // Runs MESSAGE_ACK_TIMEOUT after a send; the id given to waitServerAck is passed
                // straight to clearSendingStatus.
                String messageId = (String) msg.obj;
                IMDatabaseUtils.getInstance().clearSendingStatus(messageId);
                break;

            case EVENT_GET_GROUP_INVITATION_CODE:
            {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;
                // Parameters: 0 group id, 1 optional callback; on success the code returned by the
                // server is the callback result.
                String groupId = (String) parm.get(0);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(1);

                int result = 0;
                String errMsg = "";
                String code = "";

                try {
                    code = GroupChat.getGroupInvitationCode(UCFIMService.xmppConn, groupId);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        if (cb != null)
                            cb.onSuccess(code);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

            case EVENT_USE_GROUP_INVITATION_CODE:
            {
                ArrayList<Object> parm = (ArrayList<Object>) msg.obj;
                // Index 0 is passed to useGroupInvitationCode and echoed back on success; failures
                // map to 404, 405 or 407.
                String groupId = (String) parm.get(0);
                IRemoteCallCallback cb = (IRemoteCallCallback) parm.get(1);

                int result = 0;
                String errMsg = "";

                try {
                    GroupChat.useGroupInvitationCode(UCFIMService.xmppConn, groupId);
                } catch (XMPPException.XMPPErrorException e) {
                    result = 404;
                    errMsg = e.getXMPPError().getCondition();
                } catch (SmackException.NoResponseException e) {
                    result = 405;
                    errMsg = e.toString();
                } catch (SmackException.NotConnectedException e) {
                    result = 407;
                    errMsg = e.toString();
                }

                try
                {
                    if (result == 0)
                    {
                        if (cb != null)
                            cb.onSuccess(groupId);
                    }
                    else
                    {
                        if (cb != null)
                            cb.onFailed(result, errMsg);
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                break;
            }

        }
    }

    /**
     * Manual subscription mode keeps incoming subscribe requests from being answered
     * automatically, leaving them to the presence listener below; the roster listener itself
     * ignores every event.
     */
    private void registerRosterListener() {
        mRoster = UCFIMService.xmppConn.getRoster();
        mRoster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        if (mRosterListener != null) {
            mRoster.removeRosterListener(mRosterListener);
        }
        mRosterListener = new RosterListener() {
            public void entriesAdded(Collection<String> addresses) {
            }

            public void entriesDeleted(Collection<String> addresses) {
            }

            public void entriesUpdated(Collection<String> addresses) {
            }

            @Override
            public void presenceChanged(Presence presence) {
            }
        };
        mRoster.addRosterListener(mRosterListener);
    }

    /**
     * Replaces any earlier presence listener with one that receives every Presence packet on the
     * connection.
     */
    private void registerPresenceListener() {
        // don't accept any presence packet automatically
        DebugLog.d(TAG, "registerPresenceListener()");
        if (mPresenceListener != null) {
            UCFIMService.xmppConn.removePacketListener(mPresenceListener);
        }
        mPresenceListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {
                DebugLog.d(TAG, "processPacket() packet = " + packet.toXML());
                // The cast and database calls sit in a try, so a failing packet is logged rather
                // than thrown out of processPacket.
                try {
                    Presence presence = (Presence) packet;
                    String userId = IMUtils.getBareJID(presence.getFrom());
                    String currentUser = SharedPreferencesHelper.getUserName(IMDatabaseUtils.getInstance().getContext());
                    // Presence from the user's own account, compared by UUID with the stored
                    // username, is ignored.
                    if (IMUtils.getUUID(userId).equals(currentUser)) {
                        return;
                    }
                    IMDatabaseUtils instance = IMDatabaseUtils.getInstance();
                    // subscribe stores a pending incoming request with its status text; subscribed
                    // and unsubscribed remove the stored request with true or false. Other types
                    // are ignored.
                    switch (presence.getType()) {
                        case subscribe:
                            instance.addBuddyRequest(presence.getFrom(), null,
                                    RosterPacket.ItemStatus.SUBSCRIPTION_PENDING_IN.toString(), presence.getStatus());
                            break;
                        case unsubscribed:
                            instance.removeBuddyRequest(presence.getFrom(), false);
                            break;
                        case subscribed:
                            instance.removeBuddyRequest(presence.getFrom(), true);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }
            }

        };
        UCFIMService.xmppConn.addPacketListener(mPresenceListener, new PacketTypeFilter(Presence.class));
    }

    /**
     * Replaces any earlier ping listener with one that receives only Ping packets.
     */
    private void registerPingListener() {
        DebugLog.d(TAG, "registerPingListener()");
        if (mPingListener != null) {
            UCFIMService.xmppConn.removePacketListener(mPingListener);
        }
        mPingListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {
                DebugLog.d(TAG, "processPacket() packet = " + packet.toXML());
                // Each ping is answered with a Pong built from it; a send failure is only logged.
                Pong pong = new Pong(packet);
                try {
                    UCFIMService.xmppConn.sendPacket(pong);
                } catch (SmackException.NotConnectedException e) {
                    DebugLog.e(TAG, "", e);
                }
            }

        };
        UCFIMService.xmppConn.addPacketListener(mPingListener, new PacketTypeFilter(Ping.class));
    }

    /**
     * Replaces any earlier listener with one that receives only StreamErrorPacket packets.
     */
    private void registerStreamErrorListener() {
        DebugLog.d(TAG, "registerStreamErrorListener()");
        if (mStreamErrorListener != null) {
            UCFIMService.xmppConn.removePacketListener(mStreamErrorListener);
        }
        mStreamErrorListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {
                DebugLog.d(TAG, "processPacket() packet = " + packet.toXML());
                StreamErrorPacket streamErrorPacket = (StreamErrorPacket) packet;
                // Every registered connection callback is told status 1 with the error text; a
                // RemoteException from one callback is logged and the loop continues with the
                // rest.
                for (IConnectionCallback connectionCallback : UCFIMService.connectionCallbacks) {
                    try {
                        connectionCallback.onConnectionStatusChange(1, streamErrorPacket.getText());
                    } catch (RemoteException e) {
                        DebugLog.e(TAG, "", e);
                    }
                }
            }

        };
        UCFIMService.xmppConn.addPacketListener(mStreamErrorListener, new PacketTypeFilter(StreamErrorPacket.class));
    }

}
