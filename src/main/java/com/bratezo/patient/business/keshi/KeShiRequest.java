/*
 * Static helpers for four server calls, each building a small JSON body and posting it
 * asynchronously to the inherited URL joined with a path from KeShiRequestMothed, using the
 * inherited USER_AGENT. Results reach only the caller's RequestCallBack; the class keeps no state,
 * so the methods can be called in any order.
 */
package com.bratezo.patient.business.keshi;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class KeShiRequest extends BaseRequest {
    /**
     * @param pageNum
     * @param pageSize
     * @param departmentName 科室名称
     * @param requestCallBack
     */
    public static void getKeShi(int pageNum, int pageSize, String departmentName,
                                RequestCallBack<String> requestCallBack) {
        // Body for a paged department search, for example
        // {"pageNum":1,"pageSize":20,"departmentName":"..."}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            // With org.json, putting a null departmentName removes the key instead of sending a
            // JSON null.
            jsonObject.put("departmentName", departmentName);

        } catch (JSONException e) {
            // The error is only printed, and the request below still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + KeShiRequestMothed.URL_DEPARTMENT_LISTPLATFORMDEPARTMENT, USER_AGENT,
                jsonObject.toString(), requestCallBack);
    }
    /**
     * 上传getCid
     *
     * @param cid
     * @param requestCallBack
     */
    public static void postClientId(String cid,RequestCallBack<String> requestCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // terminalType is always sent as the string "0", not a number.
            jsonObject.put("terminalType", "0");
            jsonObject.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + KeShiRequestMothed.URL_USER_SETCID, USER_AGENT, jsonObject.toString(), requestCallBack);
    }

    /**
     * 查询读取消息
     *
     * @param type
     * @param requestCallBack
     */
    public static void getReadMsg(String type, RequestCallBack<String> requestCallBack) {
        // getReadMsg and setReadMsg send the same {"type": ...} body and differ only in the
        // endpoint path.
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + KeShiRequestMothed.URL_REDDOTMARK_HAVENEW, USER_AGENT, object.toString(), requestCallBack);

    }

    /**
     * 设置已读
     *
     * @param type
     * @param requestCallBack
     */
    public static void setReadMsg(String type, RequestCallBack<String> requestCallBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + KeShiRequestMothed.URL_REDDOTMARK_READ, USER_AGENT, object.toString(), requestCallBack);
    }
}
