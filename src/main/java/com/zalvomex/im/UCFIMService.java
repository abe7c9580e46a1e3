/*
 * Runs an Android service that keeps one XMPP connection and exposes it to bound clients through
 * an IXMPPEngine binder stub. Most stub methods pack their arguments into a positional ArrayList
 * and queue it, under a numeric code, to a Handler on a single background HandlerThread; account
 * creation and logout post Runnables to the same queue, so the queued work runs in order on one
 * thread. A packet listener stores each incoming chat message in the local database and downloads
 * media attachments. A network broadcast receiver logs in again with the saved credentials when
 * the network returns after an offline failure. The connection, the handler and both callback
 * collections are static, so any code reaching them must run after onCreate and before onDestroy.
 */
package com.zalvomex.im;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zalvomex.im.aidl.IConnectionCallback;
import com.zalvomex.im.aidl.IMessageCallback;
import com.zalvomex.im.aidl.IRemoteCallCallback;
import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.im.asynchttp.AsyncHttpResponseHandler;
import com.zalvomex.im.database.IMDatabaseHelper;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.im.httputils.FileUtil;
import com.zalvomex.im.httputils.HttpFileManager;
import com.zalvomex.im.httputils.StorageManager;
import com.zalvomex.im.xmppstack.AccountManager;
import com.zalvomex.im.xmppstack.ConnectionConfiguration;
import com.zalvomex.im.xmppstack.DatabaseRosterStore;
import com.zalvomex.im.xmppstack.PacketListener;
import com.zalvomex.im.xmppstack.ReconnectionManager;
import com.zalvomex.im.xmppstack.SmackException;
import com.zalvomex.im.xmppstack.XMPPConnection;
import com.zalvomex.im.xmppstack.XMPPException;
import com.zalvomex.im.xmppstack.XMPPTCPConnection;
import com.zalvomex.im.xmppstack.filter.PacketTypeFilter;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.im.xmppstack.packet.Packet;
import com.zalvomex.im.xmppstack.packet.PushClientInfo;
import com.zalvomex.im.xmppstack.packet.XMPPError;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceipt;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceiptRequest;
import com.bratezo.yilingdoctor.base.util.IOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.Header;

public class UCFIMService extends Service {

    /**
     * Log tag used by every DebugLog call in the service, the stub and the listeners.
     */
    private static final String TAG = UCFIMService.class.getSimpleName();

    /**
     * Created once in onCreate by createIMStub and returned from every onBind; the network
     * receiver also calls its login method directly.
     */
    private IXMPPEngine.Stub mIMStub;

    /**
     * Static so the static getUserID and the handler code can reach it; assigned in onCreate and
     * set back to null in onDestroy, so readers test it for null.
     */
    static XMPPConnection xmppConn;
    /**
     * Handler on the worker looper; every queued request and posted Runnable runs one at a time on
     * that single thread.
     */
    static Handler mHandler;
    // Registered from the app's threads and walked on the IM threads, so both are copy-on-write.
    static CopyOnWriteArrayList<IMessageCallback> msgCallbacks = new CopyOnWriteArrayList<IMessageCallback>();
    /**
     * A set rather than a list, so registering the same connection callback twice keeps only one
     * entry.
     */
    static CopyOnWriteArraySet<IConnectionCallback> connectionCallbacks = new CopyOnWriteArraySet<IConnectionCallback>();
    /**
     * Kept so registerMessageListener can remove an earlier listener before adding a new one.
     */
    private PacketListener mPacketListener;
    /**
     * Background thread whose looper backs mHandler; quit in onDestroy.
     */
    private HandlerThread mSdkWorker;

    /**
     * Database singleton read by the packet listener when it stores incoming messages.
     */
    private IMDatabaseUtils mDB;

    /**
     * Returns the raw user string from the connection, unlike the stub's getUserID, which converts
     * it with IMUtils.getUUID; null until the connection exists.
     */
    public static String getUserID() {
        return (xmppConn == null) ? null : xmppConn.getUser();
    }

    public UCFIMService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds receives the same stub instance.
        return mIMStub;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.d(TAG, "onCreate()");
        // The application context outlives this service; it is the context passed to the
        // singletons initialised below.
        Context mContext = this.getApplicationContext();
        BroadCastManager.init(mContext);
        // The thread must be started before getLooper is called for the handler, because
        // HandlerThread.getLooper returns null for a thread that is not alive.
        mSdkWorker = new HandlerThread("im worker");
        mSdkWorker.start();

        // The default configuration is a shared static object, so setting the roster store here
        // changes it for every later user of that object.
        ConnectionConfiguration config = EngineConfiguration.defaultConnectionConfiguration;
        config.setRosterStore(new DatabaseRosterStore(this));
        // A new connection replaces the static one each time the service is created.
        xmppConn = new XMPPTCPConnection(config);

        IMConnectionListener connectionListener = new IMConnectionListener();
        xmppConn.addConnectionListener(connectionListener);
        mHandler = new IMSDKHandler(mSdkWorker.getLooper());
        // The first message on the worker queue, code 100000; it runs once the worker looper
        // starts processing.
        mHandler.sendEmptyMessage(100000);
        // The stub is built after mHandler exists because almost all of its methods post to
        // mHandler.
        createIMStub();
        // 网络状态监听
        final IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onDestroy; the receiver reacts to both connectivity
        // and Wi-Fi state changes.
        registerReceiver(mNetworkChangeReceiver, netFilter);
        // 消息监听
        registerMessageListener();

        IMDatabaseUtils.init(mContext);
        // Cached for the packet listener; the stub methods call IMDatabaseUtils.getInstance()
        // themselves.
        this.mDB = IMDatabaseUtils.getInstance();

        // Incoming attachments are written under paths that this storage singleton provides.
        StorageManager.init(mContext);
    }

    @Override
    public void onDestroy() {
        // Nulling the static connection makes both getUserID methods return null after
        // destruction.
        xmppConn = null;
        // Quitting the looper drops any requests still queued, so their callbacks are never
        // called.
        mSdkWorker.quit();
        super.onDestroy();

        // Undoes the registration made in onCreate.
        unregisterReceiver(mNetworkChangeReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void createIMStub() {
        // Binder calls arrive on binder threads, so these methods either queue work to mHandler or
        // finish quickly on the calling thread.
        mIMStub = new IXMPPEngine.Stub() {

            @Override
            public void registerMessageCallback(IMessageCallback cb) throws RemoteException {
                // The list allows duplicates, so a callback registered twice is kept twice.
                msgCallbacks.add(cb);
            }

            @Override
            public void registerConnectionStatusCallback(IConnectionCallback cb) throws RemoteException {
                DebugLog.d(TAG, "registerConnectionStatusCallback()" + cb);
                connectionCallbacks.add(cb);
            }

            @Override
            public void unregisterConnectionStatusCallback(IConnectionCallback cb) throws RemoteException {
                DebugLog.d(TAG, "unregisterConnectionStatusCallback()" + cb);
                // Removes the callback whether or not it was registered; an unknown callback is
                // ignored.
                connectionCallbacks.remove(cb);

            }

            @Override
            public void unregisterMessageCallback(IMessageCallback cb) throws RemoteException {
                // CopyOnWriteArrayList.remove deletes only the first match, so a callback
                // registered twice stays registered once.
                msgCallbacks.remove(cb);
            }

            @Override
            public String getUserID() throws RemoteException {
                // Null when there is no connection or no user; otherwise the user string is
                // converted by IMUtils.getUUID.
                String userName = (xmppConn == null) ? null : xmppConn.getUser();
                if (userName != null) {
                    return IMUtils.getUUID(userName);
                }
                return null;
            }

            @Override
            public void createGroup(String groupName, String groupDesc, boolean canAllInvite, boolean isMembersOnly, int maxusers,
                                    IRemoteCallCallback cb) throws RemoteException {
                DebugLog.d(TAG, "createGroup() groupName = " + groupName);
                // The list order is what the code 100009 handler receives: name, description, both
                // flags, the member limit, then the callback.
                ArrayList<Object> params = new ArrayList<Object>(6);
                params.add(0, groupName);
                params.add(1, groupDesc);
                params.add(2, canAllInvite);
                params.add(3, isMembersOnly);
                params.add(4, maxusers);
                params.add(5, cb);
                android.os.Message.obtain(mHandler, 100009, params).sendToTarget();
            }

            @Override
            public void createaccount(final String zonekey, final String zonesecret, final String username, final String password,
                                      final IRemoteCallCallback cb) throws RemoteException {
                // When offline, isInternetAvailable has already sent onFailed(400) to cb, so
                // nothing is queued.
                if (!isInternetAvailable(cb)) {
                    return;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The zone key and secret are stored globally on the worker thread just
                        // before connecting.
                        EngineConfiguration.setAppid(zonekey);
                        EngineConfiguration.setAppsecurity(zonesecret);
                        // Defaults for the final failure report; the catch blocks below replace
                        // them for each kind of exception.
                        int errorCode = 406;
                        String errorMsg = "No connection.";
                        if (xmppConn != null) {
                            boolean isConnected = xmppConn.isConnected();
                            // Connects only if needed; a failed attempt is only logged, and
                            // isConnected then stays false.
                            if (!isConnected) {
                                try {
                                    xmppConn.connect();
                                    isConnected = xmppConn.isConnected();
                                } catch (Exception e) {
                                    DebugLog.e(TAG, "", e);
                                }
                            }
                            // Still not connected: reports 407 with "No connection." and stops.
                            if (!isConnected) {
                                if (cb != null)
                                    try {
                                        cb.onFailed(407, errorMsg);
                                    } catch (RemoteException e) {
                                        DebugLog.e(TAG, "", e);
                                    }
                                return;
                            } else {
                                AccountManager accountManager = AccountManager.getInstance(xmppConn);
                                try {
                                    // createAccount returns an XMPPError or null; the connection
                                    // is closed after either result, but it is not closed when an
                                    // exception is thrown.
                                    XMPPError errorReturn = accountManager.createAccount(username, password);
                                    xmppConn.disconnect();
                                    if (errorReturn != null) {
                                        if (cb != null) {
                                            try {
                                                // A server error returned as a value is reported as
                                                // 406 together with that error's condition.
                                                cb.onFailed(errorCode, errorReturn.getCondition());
                                            } catch (RemoteException e) {
                                                DebugLog.e(TAG, "", e);
                                            }
                                        }
                                    } else if (cb != null) {
                                        try {
                                            cb.onSuccess(username);
                                        } catch (RemoteException e) {
                                            DebugLog.e(TAG, "", e);
                                        }
                                    }
                                    // Success or error was already reported, so the shared failure
                                    // report at the end is skipped.
                                    return;
                                } catch (SmackException.NoResponseException e) {
                                    errorMsg = "Server no response";
                                    errorCode = 405;
                                } catch (XMPPException.XMPPErrorException e) {
                                    errorMsg = e.getXMPPError().getCondition();
                                } catch (SmackException.NotConnectedException e) {
                                    errorCode = 407;
                                }
                            }
                        } else {
                            // No connection object at all is reported as 407.
                            errorCode = 407;
                        }
                        if (cb != null)
                            try {
                                cb.onFailed(errorCode, errorMsg);
                            } catch (RemoteException e) {
                                DebugLog.e(TAG, "", e);
                            }
                    }
                };
                // Runs on the worker thread, in order after any requests already queued.
                mHandler.post(runnable);
            }

            @Override
            public void updateGroup(String groupID, String groupName, String groupDesc, boolean canAllInvite, boolean isMembersOnly,
                                    int maxusers, IRemoteCallCallback cb) throws RemoteException {
                // Same layout as createGroup with the group id prepended; handled under code
                // 100019.
                ArrayList<Object> params = new ArrayList<Object>(7);
                params.add(0, groupID);
                params.add(1, groupName);
                params.add(2, groupDesc);
                params.add(3, canAllInvite);
                params.add(4, isMembersOnly);
                params.add(5, maxusers);
                params.add(6, cb);
                android.os.Message.obtain(mHandler, 100019, params).sendToTarget();
            }

            @Override
            public int login(String zonekey, String zonesecret, String username, String password, IRemoteCallCallback cb)
                    throws RemoteException {

                // Returns 0 on every path; the login outcome reaches the caller only through cb,
                // from the code 100001 handler.
                if (!isInternetAvailable(cb)) {
                    return 0;
                }

                ArrayList<Object> params = new ArrayList<Object>(5);
                params.add(0, zonekey);
                params.add(1, zonesecret);
                params.add(2, username);
                params.add(3, password);
                params.add(4, cb);

                // Credentials are queued in the order key, secret, username, password, callback.
                android.os.Message.obtain(mHandler, 100001, params).sendToTarget();

                // This runs on the calling thread right after queuing, so it executes before the
                // worker handles the login message.
                IMDatabaseHelper.releaseInstance(UCFIMService.this.getApplicationContext());

                return 0;
            }

            @Override
            public void notice(String machineID, String subID, int type) {
                // 通知
                Packet pushRes = new PushClientInfo().setClientType(machineID).setClientId(subID);
                // Sent on the caller's thread instead of the worker; a NotConnectedException is
                // only logged, so the caller gets no signal of failure.
                try {
                    xmppConn.sendPacket(pushRes);
                } catch (SmackException.NotConnectedException e) {
                    DebugLog.e(TAG, "", e);
                }
            }

            @Override
            public int logout() throws RemoteException {
                // No callback is passed, so when offline the call just returns 0 without
                // disconnecting.
                if (!isInternetAvailable(null)) {
                    return 0;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Disconnect runs on the worker after earlier queued work; any
                            // exception is only logged.
                            xmppConn.disconnect();
                        } catch (Exception e) {
                            DebugLog.e(TAG, "", e);
                        }
                    }
                };
                mHandler.post(runnable);
                return 0;
            }

            @Override
            public void deleteGroup(String groupId, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(2);
                params.add(0, groupId);
                params.add(1, cb);
                // Queued under code 100016 with the group id and callback.
                android.os.Message.obtain(mHandler, 100016, params).sendToTarget();
            }

            @Override
            public void ackInvite(String groupId, boolean isAgree, String sponsorId, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(4);
                // The group id is converted with getFullID(..., false), the same form used for
                // user ids; sponsorId is passed unchanged.
                params.add(0, IMUtils.getFullID(groupId, false));
                params.add(1, isAgree);
                params.add(2, sponsorId);
                params.add(3, cb);
                android.os.Message.obtain(mHandler, 100006, params).sendToTarget();
            }

            @Override
            public void sendInvite(String groupId, String message, String userId, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(4);
                // Queued under code 100005: converted group id, invitation text, invitee id,
                // callback.
                params.add(0, IMUtils.getFullID(groupId, false));
                params.add(1, message);
                params.add(2, userId);
                params.add(3, cb);
                android.os.Message.obtain(mHandler, 100005, params).sendToTarget();
            }

            @Override
            public String sendMessage(String to, boolean isGroupMsg, String msgType, String msgBody, String customExtension,
                                      IRemoteCallCallback cb) throws RemoteException {
                DebugLog.d(TAG, "sendMessage() contactId = " + to);
                DebugLog.d(TAG, "sendMessage() isGroupMsg = " + isGroupMsg);
                DebugLog.d(TAG, "sendMessage() contentType = " + msgType);
                DebugLog.d(TAG, "sendMessage() body = " + msgBody);
                DebugLog.d(TAG, "sendMessage() extToken = " + customExtension);
                // The message is built and stored on the caller's thread; only the network send is
                // queued, so the packet id is returned before the send happens.
                Message message = new Message();
                // An empty body adds no body element at all.
                if (!TextUtils.isEmpty(msgBody)) {
                    message.addBody(null, msgBody);
                }
                if (!TextUtils.isEmpty(msgType)) {
                    message.addCustomTag("contentType", msgType);
                } else {
                    // Normalising a missing type to "" keeps the startsWith checks below from
                    // throwing on null.
                    msgType = "";
                }
                if (isGroupMsg) {
                    message.setType(Message.Type.groupchat);
                } else {
                    message.setType(Message.Type.chat);
                }
                // Asks the receiver for a delivery receipt; incoming receipts are dropped by the
                // packet listener rather than stored.
                message.addExtension(new DeliveryReceiptRequest());

                // isGroupMsg chooses which full-id form getFullID builds.
                String jid = IMUtils.getFullID(to, isGroupMsg);
                DebugLog.d(TAG, "sendMessage() jid = " + jid);
                message.setTo(jid);

                String memberID = null;
                // Only a recipient ending in GROUP_NS gets the stored user name as memberID.
                if (message.getTo().endsWith(EngineConfiguration.GROUP_NS)) {
                    memberID = SharedPreferencesHelper.getUserName(UCFIMService.this);
                }
                DebugLog.d(TAG, "memberId = " + memberID);
                DebugLog.d(TAG, "message = " + message.toString());

                // Both values start as customExtension; the branch below decides what each one
                // holds.
                String exInfo = customExtension;
                String fileExtensionDesc = customExtension;
                // 图片、视屏、音频和文件消息的处理
                if (msgType.startsWith("audio") || msgType.startsWith("video") || msgType.startsWith("image") || msgType.startsWith("*")) {
                    File file = new File(customExtension);
                    if (file.exists() && file.isFile()) {
                        long duration = 0;

                        if (msgType.startsWith("audio") || msgType.startsWith("video")) {
                            // The result of FileUtil.getFileDuration is divided by 1000 with
                            // integer truncation, e.g. 90500 becomes 90; other media types keep 0.
                            duration = FileUtil.getFileDuration(file) / 1000;

                        }

                        fileExtensionDesc = "," + file.getName() + "," + file.length() + "," + duration;
                    }
                } else {
                    // Plain messages queue an empty exInfo, while fileExtensionDesc keeps
                    // customExtension for the database row.
                    exInfo = "";
                }

                // Outgoing rows pass 0 and 3 in the first and fourth positions, where the listener
                // passes 1 and 0 for incoming ones.
                IMDatabaseUtils.getInstance().addMessage(0, message.getTo(), message.getBody(),
                        3, IMUtils.getCurrentTimeString(), message.getPacketID(), msgType, fileExtensionDesc, exInfo, memberID);

                // Handled under code 100003 as message, callback, exInfo.
                ArrayList<Object> params = new ArrayList<Object>(2);
                params.add(0, message);
                params.add(1, cb);
                params.add(2, exInfo);
                android.os.Message.obtain(mHandler, 100003, params).sendToTarget();
                // This is the packet id the database row was stored under.
                return message.getPacketID();
            }

            @Override
            public void joinGroup(String groupId, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(3);
                params.add(0, groupId);
                params.add(1, cb);
                // Queued under code 100010 with the raw group id.
                android.os.Message.obtain(mHandler, 100010, params).sendToTarget();
            }

            @Override
            public void processJoin(String groupId, String nick, boolean isAgree, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(3);
                params.add(0, groupId);
                params.add(1, IMUtils.getFullID(nick, false));
                params.add(2, cb);
                // The same parameters go to code 100011 when agreeing and 100012 when refusing;
                // nick is converted to a full id first.
                if (isAgree) {
                    android.os.Message.obtain(mHandler, 100011, params).sendToTarget();
                } else {
                    android.os.Message.obtain(mHandler, 100012, params).sendToTarget();
                }
            }

            @Override
            public void quitGroup(String groupId, IRemoteCallCallback cb) throws RemoteException {
                DebugLog.d(TAG, "quitGroup()");
                ArrayList<Object> params = new ArrayList<Object>(2);
                params.add(0, groupId);
                params.add(1, cb);
                // Queued under code 100013.
                android.os.Message.obtain(mHandler, 100013, params).sendToTarget();
            }

            @Override
            public void kickoffGroup(String groupId, String member, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(3);
                // The member is converted to a full id before being queued under code 100014.
                member = IMUtils.getFullID(member, false);
                params.add(0, groupId);
                params.add(1, member);
                params.add(2, cb);
                android.os.Message.obtain(mHandler, 100014, params).sendToTarget();
            }

            @Override
            public void abdicateGroup(String groupId, String newOwnerId, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(3);
                // The new owner is converted to a full id; queued under code 100015.
                newOwnerId = IMUtils.getFullID(newOwnerId, false);
                params.add(0, groupId);
                params.add(1, newOwnerId);
                params.add(2, cb);
                android.os.Message.obtain(mHandler, 100015, params).sendToTarget();
            }

            @Override
            public void inviteGroup(String groupId, String[] members, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(2);
                params.add(0, groupId);
                ArrayList<String> users = new ArrayList<String>();
                // Each member is converted to a full id; the list is queued under code 100017.
                for (String user : members) {
                    users.add(IMUtils.getFullID(user, false));
                }
                params.add(1, users);
                params.add(2, cb);
                android.os.Message.obtain(mHandler, 100017, params).sendToTarget();
            }

            @Override
            public void updateContact(String nick, String remarkName, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(2);
                // Queued under code 100008: converted contact id, remark name, callback.
                params.add(0, IMUtils.getFullID(nick, false));
                params.add(1, remarkName);
                params.add(2, cb);
                android.os.Message.obtain(mHandler, 100008, params).sendToTarget();
            }

            @Override
            public void removeContact(String nick, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(2);
                params.add(0, IMUtils.getFullID(nick, false));
                params.add(1, cb);
                // Queued under code 100007 with the converted contact id.
                android.os.Message.obtain(mHandler, 100007, params).sendToTarget();
            }
            @Override
            public void getGroupInvitationCode(String groupId, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(3);
                params.add(0, groupId);
                params.add(1, cb);
                // Queued under code 100023.
                android.os.Message.obtain(mHandler, 100023, params).sendToTarget();
            }

            @Override
            public void useGroupInvitationCode(String code, IRemoteCallCallback cb) throws RemoteException {
                ArrayList<Object> params = new ArrayList<Object>(3);
                params.add(0, code);
                params.add(1, cb);
                // Queued under code 100024 with the code exactly as passed in.
                android.os.Message.obtain(mHandler, 100024, params).sendToTarget();
            }
        };
    }

    /**
     * True only when an active network exists and reports connected; this is the check behind both
     * isInternetAvailable and the network receiver.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void registerMessageListener() {
        // Removing the earlier listener keeps a repeated call from delivering each message twice.
        if (mPacketListener != null) {
            xmppConn.removePacketListener(mPacketListener);
        }
        // Only Message packets reach the listener.
        final PacketTypeFilter filter = new PacketTypeFilter(Message.class);
        mPacketListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                DebugLog.d(TAG, "processPacket() packet =" + packet);
                if (packet instanceof Message) {
                    // A message carrying a "received" receipt extension is an acknowledgement of a
                    // sent message and is not stored.
                    DeliveryReceipt dr = (DeliveryReceipt) packet.getExtension("received", "urn:xmpp:receipts");
                    if (dr != null) {
                        return;
                    }
                    Message message = (Message) packet;
                    // The conversation key is the bare sender JID; for group chat the member id is
                    // also taken from the full sender address.
                    String from = IMUtils.getBareJID(message.getFrom());
                    String memberId = null;
                    if (message.getType() == Message.Type.groupchat) {
                        memberId = IMUtils.getMemberID(message.getFrom());
                    }

                    Map<String, String> tags = message.getCustomTags();
                    String contentType = tags.get("contentType");
                    DebugLog.d(TAG, "contentType: " + contentType);
                    // A message without a contentType tag is treated as text.
                    boolean isTextMsg = TextUtils.isEmpty(contentType);
                    DebugLog.d(TAG, "isTextMsg: " + isTextMsg);
                    // Media rows get "body,fileName,fileSize,duration" with the body as the
                    // download address, e.g. "U,a.jpg,2048,0"; a missing tag appears as "null".
                    String exInfo = !isTextMsg ? message.getBody() + "," + tags.get("fileName") + "," + tags.get("fileSize") + "," + tags.get("duration") : null;

                    final String msgId = message.getPacketID();
                    DebugLog.d(TAG, "from " + message.getFrom());
                    DebugLog.d(TAG, "memberId " + memberId);

                    // The row is stored before any download starts, so the message appears even if
                    // the download fails.
                    UCFIMService.this.mDB.addMessage(1, from,
                            message.getBody(), 0, IMUtils.getCurrentTimeString(), message.getPacketID(), contentType, exInfo, null, memberId);

                    if (!isTextMsg) {
                        // exInfo: url,fileName,fileSize,duration
                        final String[] extInfos = exInfo.split(",");
                        HttpFileManager.downloadFileRaw(UCFIMService.this, extInfos[0], new AsyncHttpResponseHandler() {
                            // Starting at -1 makes sure the first progress update is always
                            // reported.
                            int percent = -1;

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                DebugLog.d(TAG, "onSuccess() statusCode = " + statusCode);
                                try {
                                    // baseFileName keeps only the last path segment of the
                                    // sender-supplied name; an invalid name throws, and that is
                                    // caught and logged, so nothing is written.
                                    IOUtil.writeFile(StorageManager.getInstance().getFilesPath(baseFileName(extInfos[1]), true), responseBody, false);

                                } catch (Exception e) {
                                    DebugLog.e(TAG, "", e);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                                DebugLog.e(TAG, "onFailure() statusCode = " + statusCode + "  ", error);
                            }

                            @Override
                            public void onProgress(int downSize, int allSize) {
                                // Multiplying by 100L makes the product a long so large byte
                                // counts cannot overflow an int, e.g. 30,000,000 of 60,000,000
                                // gives 50.
                                int p = (int) ((downSize * 100L) / allSize);
                                // Updates are sent only when the whole percentage changes.
                                if (p == percent)
                                    return;
                                percent = p;
                                DebugLog.d(TAG, "download percent = " + percent);
                                // Sync status is reported per message id so the right row can be
                                // updated.
                                MessageMgrImpl.notifyMessageSyncStatus(msgId, percent);
                            }
                        });
                    }
                }
            }
        };
        // Incoming packets are delivered to the listener only from this registration on.
        xmppConn.addPacketListener(mPacketListener, filter);
        DebugLog.d(TAG, "register message listener");
    }

    /**
     * Strips directories with File.getName, so "../../x.png" becomes "x.png"; an empty result, "."
     * or ".." throws IllegalArgumentException.
     */
    private static String baseFileName(String name) {
        String baseName = new File(name).getName();
        if (TextUtils.isEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) {
            throw new IllegalArgumentException("Invalid file name: " + name);
        }
        return baseName;
    }

    /**
     * commit writes synchronously, so the new version is on disk before the method returns.
     */
    void updateRosterVersion(String version) {
        SharedPreferences roster = getSharedPreferences("RosterVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = roster.edit();
        editor.putString("value", version);
        editor.commit();
    }

    String getRosterVersion() {
        SharedPreferences roster = getSharedPreferences("RosterVersion", Context.MODE_PRIVATE);
        // Defaults to "0" when no version has been saved yet.
        String version = roster.getString("value", "0");
        return version;
    }

    public static void updateGroup() {
        // Works only after onCreate has set mHandler; code 100018 is queued with no payload.
        android.os.Message.obtain(mHandler, 100018, null).sendToTarget();
    }

    /**
     * Going offline sets the stored connection status to 1, which is the flag the network receiver
     * checks before logging in again.
     */
    private boolean isInternetAvailable(IRemoteCallCallback cb) {
        if (isNetworkConnected()) {
            return true;
        } else {
            IMDatabaseUtils.getInstance().setConnectionStatus(1);
            if (cb != null) {
                try {
                    cb.onFailed(400, "Network unavaiable");
                } catch (RemoteException e) {
                    DebugLog.e(TAG, "", e);
                }
            }
            return false;
        }
    }

    /**
     * Runs on each connectivity or Wi-Fi change and logs in again after an offline failure.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The work runs on a new thread for each broadcast, off the thread that delivers
            // onReceive.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "Network Status Change:" + isNetworkConnected());
                    // The reconnection manager is told the current network state on every change.
                    ReconnectionManager.setInternetStatus(isNetworkConnected());
                    if (isNetworkConnected()) {
                        // A new login happens only when status 1 was recorded while offline and a
                        // user name is saved.
                        if (IMDatabaseUtils.getInstance().getConnectionStatus() == 1) {
                            String username = SharedPreferencesHelper.getUserName(context);
                            if (!TextUtils.isEmpty(username)) {
                                DebugLog.d(TAG, "Network ready, relogin");
                                IMUserInfo lastRegister = SharedPreferencesHelper.getIMUserInfo(context);
                                if (lastRegister != null && mIMStub != null)
                                    try {
                                        // Goes through the stub's own login with a null callback,
                                        // so the request is queued like a client login but nobody
                                        // receives its result.
                                        mIMStub.login(lastRegister.getAppKey(), lastRegister.getAppSecret(), lastRegister.getUsername(), lastRegister.getPassword(), null);
                                    } catch (RemoteException e) {
                                        DebugLog.e(TAG, "", e);
                                    }
                            }
                        }
                    }
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * Created with the service object, so it already exists when onCreate registers it.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver = new NetworkChangeReceiver();

}
