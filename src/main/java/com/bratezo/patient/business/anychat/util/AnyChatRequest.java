/*
 * Posts a doctor-detail query as JSON to the doctor-detail URL with the base user agent, passing
 * the raw response to the caller's callback.
 */
package com.bratezo.patient.business.anychat.util;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyChatRequest extends BaseRequest{
    /**
     * isQueryRelation is sent as the string "0"; a JSONException is only printed, and the request
     * still goes out.
     */
    public static void getUser( String doctorId, RequestCallBack<String> callBack) {
        JSONObject param = new JSONObject();
        try {
        	param.put("doctorId", doctorId);
			param.put("isQueryRelation", "0");
        } catch (JSONException e) {
        	e.printStackTrace();
        }
		XUtilsRequest.asyncPostJson(ApiConstant.URL_DOCTOR_DETAIL, USER_AGENT, param.toString(), callBack);
    }
}
