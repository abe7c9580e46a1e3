package com.zalvomex.im.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Message events from the IM service, keyed by message (packet) id.
 */
public interface IMessageCallback extends IInterface {

    void onNewMessage(String msgId, boolean incoming) throws RemoteException;

    void onMessageStatusChange(String msgId, int status) throws RemoteException;

    void onMessageSyncProgress(String msgId, int progress) throws RemoteException;
}
