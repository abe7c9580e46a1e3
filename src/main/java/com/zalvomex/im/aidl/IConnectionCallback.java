package com.zalvomex.im.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Connection status from the IM service: 0 authenticated, 1 closed or failed (with the reason),
 * 3 reconnecting.
 */
public interface IConnectionCallback extends IInterface {

    void onConnectionStatusChange(int status, String reason) throws RemoteException;
}
