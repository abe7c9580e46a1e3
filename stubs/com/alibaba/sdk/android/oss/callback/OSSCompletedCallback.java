// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
// (not served by any registry): the end of an asynchronous request, called on the worker thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<Request, Result> {

    void onSuccess(Request request, Result result);

    /** Exactly one of the two exceptions is non-null. */
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);
}
