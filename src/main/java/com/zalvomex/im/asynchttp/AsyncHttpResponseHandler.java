package com.zalvomex.im.asynchttp;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * Callbacks of one HTTP transfer of HttpFileManager. A success is given as bytes; unless
 * overridden, that passes the body on as UTF-8 text.
 */
public class AsyncHttpResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, responseBody == null ? null : new String(responseBody, Charset.forName("UTF-8")));
    }

    public void onSuccess(int statusCode, Header[] headers, String content) {
    }

    /**
     * statusCode is 0 when no HTTP answer came.
     */
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
    }

    /**
     * Bytes transferred so far of the total (the total is above 0).
     */
    public void onProgress(int bytesWritten, int totalSize) {
    }
}
