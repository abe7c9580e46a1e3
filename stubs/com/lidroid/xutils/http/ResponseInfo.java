// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (library not served by any registry):
// the successful answer of a request; callers read the field result (the body text, or the
// downloaded File).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
