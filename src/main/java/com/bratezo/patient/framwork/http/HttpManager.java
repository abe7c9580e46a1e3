/*
 * Singleton entry point for network calls through the xUtils request helper. post serialises the
 * parameter map to JSON, builds a user-agent header from device details and calls onStart. It then
 * fails at once when no network is available, or otherwise sends the request asynchronously. The
 * response is parsed into a common envelope: success passes its data string to onSuccess, and
 * state 5 instead posts INTENT_LOGIN on the event bus. Any other state passes the server message
 * to onFailure. download reports the saved file path on success.
 */
package com.bratezo.patient.framwork.http;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.framwork.bean.JsonCommenBean;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import java.io.File;
import java.util.Map;

/**
 * @des 网络访问工具类
 */
public class HttpManager {

    private static volatile HttpManager instance;

    private HttpManager(){}

    public static HttpManager getInstance(){
        if(instance == null){
            synchronized (HttpManager.class){
                instance = new HttpManager();
            }
        }

        return instance;
    }

    /**
     * post请求
     */
    public void post(String url, Map<String, Object> params, final HttpCallback callback){
        final String userAgent = getUserAgent();
        final String jsonParams = JsonUtils.toJSONString(params);
        Log.e("HttpManagerPost", "url>>>> " + url);
        Log.e("HttpManagerPost", "params>>>> " + jsonParams);

        if(callback != null){
            callback.onStart();
        }

        /** 网络情况判断 */
        if(!Environment.getInstance().isNetworkAvailable()){
            Log.e("HttpManagerPost", "网络异常");
            if(callback != null){
                callback.onFailure("网络异常");
                return;
            }
        }

        XUtilsRequest.asyncPostJson(url, userAgent, jsonParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("HttpManagerPost", "onSuccess>>>> " + responseInfo.result);
                // The response is logged even when there is no callback, but parsing is skipped.
                if(callback == null){
                    return;
                }

                JsonCommenBean result = JsonUtils.parseCommenResult(responseInfo.result);
                if(result.isSuccess()){
                    callback.onSuccess(result.getData());
                } else if(result.getState() == 5) {
                    EventBusManager.getInstance().post(EventType.INTENT_LOGIN);
                } else {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("HttpManagerPost", "onFailure>>>> " + s);
                if(callback != null){
                    // Transport errors are reported with a fixed network-error text rather than
                    // the library message s.
                    callback.onFailure("网络异常");
                }
            }
        });
    }

    /**
     * header中放置user-agent ：设备类型;Android;尺寸像素;唯一鉴权标识;品牌型号;当前版本名称;渠道名称
     */
    private String getUserAgent(){
        // Fields are joined with semicolons and the identifier slot is left empty, giving for
        // example phone;android;1920x1080;;model;version;patient.
        String userAgent = "phone;android;";
        userAgent += Environment.getInstance().getScreenHeight() + "x"+ Environment.getInstance().getScreenWidth();
        userAgent += ";;" + Environment.getInstance().getPhoneModel();
        userAgent += ";" + Environment.getInstance().getMyVersionName();
        userAgent += ";patient";
        return userAgent;
    }

    /**
     * 下载文件
     */
    public void download(String url, final String filePath, final HttpCallback callback){
        callback.onStart();

        XUtilsRequest.asyncDownload(url, filePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Success hands back the caller's own filePath, not a path taken from the
                // response.
                callback.onSuccess(filePath);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFailure(s);
            }
        });
    }

}
