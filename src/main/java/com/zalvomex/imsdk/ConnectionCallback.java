/*
 * Abstract connection status listener whose subclasses supply onConnectionStatusChange. asBinder
 * returns null, so instances are plain local objects.
 */
package com.zalvomex.imsdk;

import android.os.IBinder;
import android.os.RemoteException;

import com.zalvomex.im.aidl.IConnectionCallback;

public abstract class ConnectionCallback implements IConnectionCallback {

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public abstract void onConnectionStatusChange(int status,
            String failedReason) throws RemoteException;

}
