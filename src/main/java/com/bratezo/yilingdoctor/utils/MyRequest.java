/*
 * Static helpers that post to URL plus a path from RequestMethod, sending USER_AGENT, and pass the
 * result to the callback. getOss and getWorkbench send a null body. The record detail request
 * sends only medicalRecordId.
 */
package com.bratezo.yilingdoctor.utils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyRequest extends BaseRequest {
	
	private final static String TAG = "MyRequest";

	/**
	 * FileUploadPresenter calls this and parses the reply as AliStsBean to get the STS keys,
	 * endpoint and bucket.
	 */
	public static void getOss( RequestCallBack<String> callBack) {
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_APPTOKEN_GETOSS, USER_AGENT, null, callBack);
	}

	public static void getWorkbench( RequestCallBack<String> callBack) {
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_DOCTOR_WORKBENCH, USER_AGENT, null, callBack);
	}

	/**
	 * 病历详情
	 * @param medicalRecordId
	 * @param callBack
	 */
	public static void getMedicalrecordDetail(String medicalRecordId , RequestCallBack<String> callBack) {
		JSONObject json = new JSONObject();
		try {
			json.put("medicalRecordId", medicalRecordId);
		} catch (JSONException e) {
			// A JSON error is only logged, and the request is still sent with whatever the object
			// holds.
			DebugLog.e(TAG, "getMedicalrecordDetail()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_DETAIL, USER_AGENT, json.toString(), callBack);
	}

}
