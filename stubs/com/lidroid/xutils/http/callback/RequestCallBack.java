// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (library not served by
// any registry). HttpUtils calls every method on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called once before the request goes out. */
    public void onStart() {
    }

    /** Progress of a download: bytes received so far of total (total is -1 when unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
