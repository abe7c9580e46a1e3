/*
 * Builds paged JSON bodies for two account queries and posts them asynchronously. Each request URL
 * is the inherited base URL plus a path from AccountRequestMethods, sent with the inherited user
 * agent. Results arrive only through the caller's xUtils callback; neither method returns
 * anything.
 */
package com.bratezo.patient.business.myinformation;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.account.request.AccountRequest;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** 账户类请求 */
public final class AccountRequests extends BaseRequest {
    private static final String TAG = AccountRequest.class.getSimpleName();

    /** 资源购买<br>
     * method: POST<br>
     * json: {"pageNum":"", "pageSize":""}*/
    public static void getBuyList(int pageNum, int pageSize, RequestCallBack<String> callBack) {
        // pageNum and pageSize go into the body as JSON numbers, e.g. {"pageNum":1,"pageSize":10}.
        // If put throws, the error is only logged and the request is still sent with whatever was
        // added.
        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            DebugLog.e(TAG, "getBuyList()", e);
        }
        XUtilsRequest.asyncPostJson(URL + AccountRequestMethods.URL_PLATFORMRESOURCE_QUERY, USER_AGENT, json.toString(), callBack);
    }

    /** 查询我的消息<br>
     * method: POST<br>
     * json: {"pageNum":"", "pageSize":""}*/
    public static void getPlatformmessageList(int pageNum, int pageSize, RequestCallBack<String> callBack) {
        // Same body layout as getBuyList; only the path and the log label differ.
        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            DebugLog.e(TAG, "getPlatformmessageList()", e);
        }
        XUtilsRequest.asyncPostJson(URL + AccountRequestMethods.URL_PLATFORMMESSAGE_LIST, USER_AGENT, json.toString(), callBack);
    }
}
