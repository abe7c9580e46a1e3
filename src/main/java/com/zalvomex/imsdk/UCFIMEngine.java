/*
 * Entry point of the SDK. One eager instance binds to and starts UCFIMService, then hands the
 * resulting remote engine stub to the message, contact and group managers it owns. init must run
 * first. Until onServiceConnected runs, xmppServiceStub is null. Account calls and status listener
 * registration go straight to the stub, while the user id and connection status are read locally
 * from shared preferences and the database.
 */
package com.zalvomex.imsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalvomex.im.ContactsMgrImpl;
import com.zalvomex.im.DebugLog;
import com.zalvomex.im.GroupChatMgrImpl;
import com.zalvomex.im.IMUtils;
import com.zalvomex.im.MessageMgrImpl;
import com.zalvomex.im.SharedPreferencesHelper;
import com.zalvomex.im.UCFIMService;
import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.im.database.IMDatabaseHelper;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.im.httputils.HttpFileManager;
import com.zalvomex.imsdk.exception.UCFIMException;

public final class UCFIMEngine {

    private static final String TAG = UCFIMEngine.class.getSimpleName();
    /**
     * Set when the service binds and cleared when it disconnects. Every remote call in this class
     * goes through it.
     */
    private IXMPPEngine xmppServiceStub;
    private ServiceConnection serviceConnection;
    private Context applicationContext;

    private static UCFIMEngine instance = new UCFIMEngine();

    /**
     * The managers are created together with the engine, before any service exists, so the getters
     * return them even before attach has run.
     */
    private IMessageMgr mIMessageMgr = new MessageMgrImpl();
    private IContactsMgr mIContactsMgr = new ContactsMgrImpl();
    private IGroupMgr mIGroupMgr = new GroupChatMgrImpl();

    private UCFIMEngine() {
    }

    public static UCFIMEngine getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, not the one passed in, for binding and for later calls.
     * bindService with BIND_AUTO_CREATE creates the service if needed, and startService also
     * starts it, so the service keeps running after an unbind.
     */
    public synchronized void init(Context cxt, final IMCallBack cb) {
        applicationContext = cxt.getApplicationContext();
        IMDatabaseUtils.init(applicationContext);
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                xmppServiceStub = null;
            }

            @Override
            public void onServiceConnected(ComponentName arg0, IBinder service) {
                xmppServiceStub = IXMPPEngine.Stub.asInterface(service);
                mIMessageMgr.attach(applicationContext, xmppServiceStub);
                mIContactsMgr.attach(applicationContext, xmppServiceStub);
                mIGroupMgr.attach(applicationContext, xmppServiceStub);
                DebugLog.d(TAG, "mIMessageMgr = " + mIMessageMgr);
                DebugLog.d(TAG, "mIContactsMgr = " + mIContactsMgr);
                DebugLog.d(TAG, "mIGroupMgr = " + mIGroupMgr);

                if (cb != null) {
                    cb.onSuccess("");
                }
            }
        };
        Intent it = new Intent(applicationContext, UCFIMService.class);
        applicationContext.bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
        applicationContext.startService(it);
    }

    /**
     * Throws unless a stub is held. It is package-private, so only code in this package can call
     * it.
     */
    void assertbinder() throws UCFIMException {
        if (xmppServiceStub == null) {
            throw new UCFIMException("SDK not be inited successfully");
        }
    }

    public void createaccount(String token, String realUserName, String nickName, String password, IMCallBack cb) {
        // Any exception, including a null stub before binding, is logged and reported to cb.
        try {
            xmppServiceStub.createaccount(token, realUserName, nickName, password, new UCFASyncTaskCallBack(cb));
        } catch (Exception e) {
            DebugLog.e(TAG, "createAccount()", e);
            if (cb != null) {
                cb.onFailed(IMValueCode.ResultCode.UCFIM_ERROR_SERVER_NOT_CONNECT, String.valueOf(e));
            }
        }
    }

    /**
     * The username must pass IMUtils.isValidUUID before anything is stored or sent. An invalid
     * name reports UCFIM_ERROR_INVALIDATE_USERNAME and leaves the stored status as it was.
     */
    public void login(String token, String realUserName, String username, String password, final IMCallBack cb) {
        DebugLog.d(TAG, "login() username = " + username);
        if (!IMUtils.isValidUUID(username)) {
            if (cb != null) {
                cb.onFailed(IMValueCode.ResultCode.UCFIM_ERROR_INVALIDATE_USERNAME, "Invalidate User Name");
            }
            DebugLog.d(TAG, "username is invalid!");
            return;
        }
        // CONNECTING is stored before the remote call, so getConnectionStatus reports it even if
        // the call throws. Exceptions here are logged only, and unlike createaccount, cb is not
        // called.
        IMDatabaseUtils.getInstance().setConnectionStatus(IMValueCode.ConnectionStatus.CONNECTING);
        try {
            xmppServiceStub.login(token, realUserName, username, password, new UCFASyncTaskCallBack(cb));
        } catch (Exception e) {
            DebugLog.e(TAG, "login()", e);
        }
    }

    /**
     * Does nothing unless IMUtils.assertConnection(null) passes. Otherwise it cancels
     * HttpFileManager work first, then logs out remotely. It clears the saved user info and
     * releases the database helper even when the remote logout throws RemoteException.
     */
    public void logout() {
        if (!IMUtils.assertConnection(null)) {
            return;
        }
        HttpFileManager.cancelAll(applicationContext);
        try {
            xmppServiceStub.logout();
        } catch (RemoteException e) {
            DebugLog.e(TAG, "logout()", e);
        }
        SharedPreferencesHelper.saveIMUserInfo(applicationContext,
               "", "", "", "");
        IMDatabaseHelper.releaseInstance(applicationContext);
    }

    /**
     * Read from shared preferences, not from the service, so it needs init to have set
     * applicationContext but not a bound service.
     */
    public String getUserID() {
        return SharedPreferencesHelper.getUserName(applicationContext);
    }

    /**
     * Passes the callback straight to the service, and only RemoteException is caught and logged.
     */
    public void registerConnectionStatus(ConnectionCallback cb) {
        try {
            xmppServiceStub.registerConnectionStatusCallback(cb);
        } catch (RemoteException e) {
            DebugLog.e(TAG, "registerConnectionStatus()", e);
        }
    }

    public void unregisterConnectionStatus(ConnectionCallback cb) {
        try {
            xmppServiceStub.unregisterConnectionStatusCallback(cb);
        } catch (RemoteException e) {
            DebugLog.e(TAG, "unregisterConnectionStatus()", e);
        }
    }

    public IMessageMgr getMessageMgr() {
        return mIMessageMgr;
    }

    public IContactsMgr getContactMgr() {
        return mIContactsMgr;
    }

    public IGroupMgr getGroupChatMgr() {
        return mIGroupMgr;
    }

    public void notice(String from, String title, int priority) {
        try {
            xmppServiceStub.notice(from, title, priority);
        } catch (RemoteException e) {
            DebugLog.e(TAG, "notice()", e);
        }
    }

    /**
     * Read from the local database rather than from the service. Within this class only login
     * writes the value, setting CONNECTING.
     */
    public int getConnectionStatus() {
        return IMDatabaseUtils.getInstance().getConnectionStatus();
    }
}
