/*
 * Builds JSON request bodies for the follow-up form endpoints (list, detail, save) and posts them
 * asynchronously with a shared user agent. Results reach the caller only through the passed
 * callback.
 */
package com.bratezo.patient.business.suifangdanlist.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访单接口请求
 * 
 */
public class SuiFangDanRequest {
	/**
	 * Read once, when the class is first loaded, and shared by every request.
	 */
	private static String USER_AGENT = API.getInstance().getUserAgent();

	/**
	 * 获取随访单列表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param callBack
	 */
	public static void getSuiFangList(int pageNum, int pageSize, RequestCallBack<String> callBack) {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("pageSize", pageSize);
			jsonobject.put("pageNum", pageNum);
		} catch (JSONException e) {
			// A JSONException is only printed. The request is still sent with whatever fields were
			// added before it.
			e.printStackTrace();
		}

		// The call returns before any response arrives. Paging values are passed through
		// unchecked.
		XUtilsRequest.asyncPostJson(SuiFangDanRequestMothed.URL_FOLLOWVISIT_LIST, USER_AGENT, jsonobject.toString(), callBack);
	}

	/**
	 * 获取随访单详情
	 * 
	 * @param followVisitId
	 * @param callBack
	 */
	public static void getSuiFangListDetail(String followVisitId, RequestCallBack<String> callBack) {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("followVisitId", followVisitId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(SuiFangDanRequestMothed.URL_FOLLOWVISIT_DETAIL, USER_AGENT, jsonobject.toString(), callBack);
	}

	/**
	 * 保存随访单
	 * 
	 * @param followVisitId
	 * @param recoveryStatus
	 * @param pictureUrl
	 * @param isSatisfy
	 * @param note
	 * @param callBack
	 */
	public static void saveSuiFanDan(String followVisitId, String recoveryStatus, String pictureUrl, String isSatisfy, String note, RequestCallBack<String> callBack) {
		JSONObject jsonobject = new JSONObject();
		try {
			// org.json's put with a null value removes the key, so null arguments are left out of
			// the body rather than sent as null.
			jsonobject.put("followVisitId", followVisitId);
			jsonobject.put("recoveryStatus", recoveryStatus);
			jsonobject.put("pictureUrl", pictureUrl);
			jsonobject.put("isSatisfy", isSatisfy);
			jsonobject.put("note", note);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(SuiFangDanRequestMothed.URL_FOLLOWVISIT_SAVEFOLLOWVISIT, USER_AGENT, jsonobject.toString(), callBack);
	}

}
