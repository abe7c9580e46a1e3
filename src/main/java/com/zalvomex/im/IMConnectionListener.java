/*
 * Relays XMPP connection events to each non-null IConnectionCallback in the static
 * UCFIMService.connectionCallbacks collection that the service shares. It sends status 0 after
 * authentication, status 1 on close, error or failed reconnect, and status 3 while a reconnect is
 * pending. connected and reconnectionSuccessful send nothing, so success reaches clients only
 * through authenticated. A RemoteException from one callback is logged, and the loop goes on to
 * the next.
 */
package com.zalvomex.im;

import android.os.RemoteException;

import com.zalvomex.im.aidl.IConnectionCallback;
import com.zalvomex.im.xmppstack.ConnectionListener;
import com.zalvomex.im.xmppstack.XMPPConnection;

/**
 *  @类说明: 连接状态监听
 *  {@link ConnectionListener}
 *  参考
 */
public final class IMConnectionListener implements ConnectionListener {

    private static final String TAG = IMConnectionListener.class.getSimpleName();

    public IMConnectionListener() {
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection) {
        // Code 0 is sent only here. This matches assertConnection, which treats only an
        // authenticated connection as usable.
        for (IConnectionCallback cb : UCFIMService.connectionCallbacks) {
            if (cb != null) {
                try {
                    cb.onConnectionStatusChange(0, "Successfully.");
                } catch (RemoteException e) {
                    DebugLog.e(TAG, "", e);
                }
            }
        }
    }

    @Override
    public void connectionClosed() {
        for (IConnectionCallback cb : UCFIMService.connectionCallbacks) {
            if (cb != null) {
                try {
                    cb.onConnectionStatusChange(1, "Connection closed.");
                } catch (RemoteException e) {
                    DebugLog.e(TAG, "", e);
                }
            }
        }
    }

    @Override
    public void connectionClosedOnError(Exception exception) {
        for (IConnectionCallback cb : UCFIMService.connectionCallbacks) {
            if (cb != null) {
                try {
                    // If exception.getMessage() returns null, string concatenation yields the text
                    // "Connection error: null".
                    cb.onConnectionStatusChange(1, "Connection error: " + exception.getMessage());
                } catch (RemoteException e) {
                    DebugLog.e(TAG, "", e);
                }
            }
        }
    }

    @Override
    public void reconnectingIn(int seconds) {
        for (IConnectionCallback cb : UCFIMService.connectionCallbacks) {
            if (cb != null) {
                try {
                    cb.onConnectionStatusChange(3, "Connect after " + seconds + "seconds.");
                } catch (RemoteException e) {
                    DebugLog.e(TAG, "", e);
                }
            }
        }
    }

    @Override
    public void reconnectionSuccessful() {
    }

    @Override
    public void reconnectionFailed(Exception exception) {
        for (IConnectionCallback cb : UCFIMService.connectionCallbacks) {
            if (cb != null) {
                try {
                    cb.onConnectionStatusChange(1, "Connection error: " + exception.getMessage());
                } catch (RemoteException e) {
                    DebugLog.e(TAG, "", e);
                }
            }
        }
    }

}
