/*
 * Builds JSON bodies and posts them asynchronously for the category, category-filter, search and
 * public medical-record requests. Each request joins the URL from BaseRequest with a path from
 * AiShaLiaoRequestMothed and passes the raw string response to the caller's callback. A
 * JSONException while building a body is only printed, and the request is still sent.
 */
package com.bratezo.yilingdoctor.slgl.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AiShaLiaoRequest extends BaseRequest {
	/**
	 * 获取分类
	 * 
	 * @param back
	 */
	public static void getDictSccategoryList(RequestCallBack<String> back) {
		// The category request sends no body, only the path.
		XUtilsRequest.asyncPostJson(URL + AiShaLiaoRequestMothed.URL_DICT_SCCATEGORY, USER_AGENT, null, back);
	}

	/**
	 * 分类筛选
	 * 
	 * @param back
	 */
	public static void getScrapingcuppingList(int currentPage, int pageSize, String classifyId,
			RequestCallBack<String> back) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNum", currentPage);
			jsonObject.put("pageSize", pageSize);
			// classifyId is put as given, and org.json's put removes the key when the value is
			// null.
			jsonObject.put("classifyId", classifyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + AiShaLiaoRequestMothed.URL_APPOINTMENT_QUERY, USER_AGENT,
				jsonObject.toString(), back);
	}
	
	
	/**
	 * 搜索接口
	 * 
	 * @param back
	 */
	public static void getSearchList(int currentPage, int pageSize, String title,RequestCallBack<String> back) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNum", currentPage);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("title", title);
			// Search posts to the same path as the category filter, but sends title and clientType
			// "1" in place of classifyId.
			jsonObject.put("clientType", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + AiShaLiaoRequestMothed.URL_APPOINTMENT_QUERY, USER_AGENT,
				jsonObject.toString(), back);
	}
	/**
	 * Only the paging fields are sent, to the public medical-record path.
	 */
	public static void getMedicalrecordQuerypublicList(int currentPage, int pageSize,RequestCallBack<String> back) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNum", currentPage);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + AiShaLiaoRequestMothed.URL_MEDICALRECORD_QUERYPUBLIC, USER_AGENT,
				jsonObject.toString(), back);
	}
}
