/*
 * Static helpers that build a small JSON body and post it asynchronously to BaseRequest.URL plus a
 * path from YiMiaoRequestMothed, sending BaseRequest.USER_AGENT. They pass the caller's xUtils
 * callback through unchanged. They cover a paged child list, saving a child by name and birthday,
 * deleting a child by id, and a paged immune plan list for one child. None of them returns
 * anything, so results arrive only through the callback.
 */
package com.bratezo.patient.business.ertongyimiao.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class YiMaioRequest {

    public static void getChildList(int pageNum, int pageSize,
                                    RequestCallBack<String> callBack) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("pageNum", pageNum);
            jsonParams.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is built by plain concatenation, for example BaseRequest.URL followed by
        // "/children/list".
        XUtilsRequest.asyncPostJson(BaseRequest.URL + YiMiaoRequestMothed.URL_CHILDREN_LIST,
                BaseRequest.USER_AGENT, jsonParams.toString(), callBack);
    }

    public static void addChild(String name, String birthday, RequestCallBack<String> callBack) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("name", name);
            // The birthday goes out as the caller's string, with no parsing or formatting here.
            jsonParams.put("birthday", birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(BaseRequest.URL + YiMiaoRequestMothed.URL_CHILDREN_SAVE,
                BaseRequest.USER_AGENT, jsonParams.toString(), callBack);
    }

    public static void delChild(String id, RequestCallBack<String> callBack) {
        JSONObject jsonParams = new JSONObject();
        try {
            // The child id is sent as a string under the key "id".
            jsonParams.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(BaseRequest.URL + YiMiaoRequestMothed.URL_CHILDREN_DELETE,
                BaseRequest.USER_AGENT, jsonParams.toString(), callBack);
    }

    public static void getChildMianYiList(int pageNum, int pageSize, String childrenId,
                                          RequestCallBack<String> callBack) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("pageNum", pageNum);
            jsonParams.put("pageSize", pageSize);
            // Uses the same paging keys as the child list, plus childrenId to pick the child whose
            // plan is returned.
            jsonParams.put("childrenId", childrenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(BaseRequest.URL + YiMiaoRequestMothed.URL_IMMUNEPLAN_LIST,
                BaseRequest.USER_AGENT, jsonParams.toString(), callBack);
    }

}
