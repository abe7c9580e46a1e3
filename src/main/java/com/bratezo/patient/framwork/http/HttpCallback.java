/*
 * Callback for one request: onStart first, then onSuccess with data or onFailure with a message.
 */
package com.bratezo.patient.framwork.http;

public interface HttpCallback {

    /**
     * 网络访问开始
     */
    public void onStart();

    /**
     * 访问成功时回调
     */
    public void onSuccess(String result);

    /**
     * 访问失败时回调
     */
    public void onFailure(String result);

}
