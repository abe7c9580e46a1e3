/*
 * Sends the paged appointment query as an asynchronous JSON POST, using the base URL and user
 * agent from BaseRequest.
 */
package com.bratezo.yilingdoctor.myservice.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceRequest extends BaseRequest {
	/**
	 * 获取预约列表
	 * 
	 * @param back
	 */
	public static void getAppointmentList(int currentPage, int pageSize, int index, RequestCallBack<String> back) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNum", currentPage);
			jsonObject.put("pageSize", pageSize);
			// The index is sent as a string, so tab 1 becomes "1". A JSONException is only
			// printed, and the request is still sent with the fields put so far.
			jsonObject.put("isService", "" + index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MyServiceRequestMothed.URL_APPOINTMENT_QUERY, USER_AGENT,
				jsonObject.toString(), back);
	}
}
