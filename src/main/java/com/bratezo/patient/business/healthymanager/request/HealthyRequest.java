/*
 * Builds the network calls for the health screens. Each method posts JSON to a path under
 * BaseRequest.URL with the shared user agent and passes the caller's callback straight through.
 */
package com.bratezo.patient.business.healthymanager.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthyRequest {
    /**
     * 保存补充信息
     */
    public static void saveExtra(String weight, String height, RequestCallBack<String> callBack) {
        // The body holds the two fields as strings. If put throws, the stack trace is printed and
        // the request is still sent with whatever fields were added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("weight", weight);
            obj.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(BaseRequest.URL + "/patient/editextra", BaseRequest.USER_AGENT, obj.toString(), callBack);
    }

    /**
     * 体检报告汇总
     */
    public static void selfratehealth(String directCheckId, RequestCallBack<String> callBack) {
        // The request is posted with a null body, so the directCheckId argument does not reach the
        // server.
        XUtilsRequest.asyncPostJson(BaseRequest.URL + "/selfratehealth/summaryReport", BaseRequest.USER_AGENT, null, callBack);
    }
}
