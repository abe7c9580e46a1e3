/*
 * Shared base for request classes: it holds the calling activity and a listener of type T, and
 * offers toast and progress-dialog helpers. Showing and dismissing the dialog are posted to a
 * main-looper handler, so they can be called from network callback threads. Once onDestroy sets
 * isFinishing, toasts and later dialogOn or dialogOff calls are ignored, and one final dismissal
 * is queued.
 */
package com.bratezo.patient.framwork.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

public class HttpBaseRequest<T> {

    protected Handler mHandler;
    private ProgressDialog mDialog;

    protected boolean isFinishing;
    protected T mRequestListener;
    public Activity mContext;

    public HttpBaseRequest(Activity context, T listener){
        isFinishing = false;
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mRequestListener = listener;
    }

    protected void showToast(String msg) {
        if (isFinishing) {
            return;
        }

        if (StringUtils.isNull(msg)) {
            return ;
        }
        CustomToast.makeText(mContext, msg, 3500L).show();
    }

    protected void dialogOn() {
        if (isFinishing) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
    }

    private void showDialog() {
        // The first call only obtains the dialog from getProgressDialog; later calls show it again
        // if it is hidden.
        if (mDialog == null) {
            mDialog = ProgressDialog.getProgressDialog(mContext);
        } else {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    protected void dialogOff() {
        if (isFinishing) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });

    }

    private void dismissDialog() {
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onDestroy(){
        isFinishing = true;
        // The dismissal is posted directly because isFinishing now blocks dialogOff, so this is
        // the path that closes a dialog still open at destruction.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

}
