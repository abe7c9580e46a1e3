/*
 * Adapts a plain IMCallBack to the remote call callback interface, forwarding success, failure and
 * progress unchanged. With no IMCallBack, from the no-argument constructor or a null argument,
 * each event is dropped. asBinder returns null, so an instance is not itself a Binder.
 */
package com.zalvomex.imsdk;

import android.os.IBinder;
import android.os.RemoteException;

import com.zalvomex.im.aidl.IRemoteCallCallback;

public class UCFASyncTaskCallBack implements IRemoteCallCallback {

    private IMCallBack imCallBack;

    public UCFASyncTaskCallBack() {
    }

    public UCFASyncTaskCallBack(IMCallBack callBack) {
        this.imCallBack = callBack;
    }

    @Override
    public void onSuccess(String msg) throws RemoteException {
        if (imCallBack != null) {
            imCallBack.onSuccess(msg);
        }
    }

    @Override
    public void onFailed(int reasonCode, String resaon) throws RemoteException {
        if (imCallBack != null) {
            imCallBack.onFailed(reasonCode, resaon);
        }
    }

    @Override
    public void onProgress(int progress) throws RemoteException {
        if (imCallBack != null) {
            imCallBack.onProgress(progress);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
