package com.zalvomex.im.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of one request to the IM service.
 */
public interface IRemoteCallCallback extends IInterface {

    void onSuccess(String result) throws RemoteException;

    void onFailed(int code, String reason) throws RemoteException;

    void onProgress(int progress) throws RemoteException;
}
