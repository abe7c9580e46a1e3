/*
 * Builds one JSON request body per 名医堂 query and hands it to XUtilsRequest.asyncPostJson together
 * with the caller's callback, so the methods return nothing and callers must rely on that
 * callback. Each static method joins the inherited URL with a path from MingYiTangMothed and
 * passes the inherited USER_AGENT. A JSONException while filling the body is only printed, and the
 * request is still sent with the fields added so far.
 */
package com.bratezo.yilingdoctor.mingyitang.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名医堂接口
 * */
public class MingYiTangRequest extends BaseRequest {
	
	/**
	 * 系统推荐的名医列表
	 * @param pageNum
	 * @param pageSize
	 * @param title 医生职称code
	 * */
	public static void getDoctorFamouslist(int pageNum, int pageSize, int title,RequestCallBack<String> callBack) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("pageNum", pageNum);
			jsObj.put("pageSize", pageSize);
			jsObj.put("title", title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The endpoint is URL plus the path constant; for example, pageNum 1, pageSize 10 and
		// title 2 give a body holding exactly those three keys.
		XUtilsRequest.asyncPostJson(URL + MingYiTangMothed.URL_DOCTOR_FAMOUSLIST, USER_AGENT, jsObj.toString(), callBack);
	}
	
	/**
	 * 获取某个医生的所有患者列表
	 * @param pageNum
	 * @param pageSize
	 * @param doctorId 医生ID
	 * */
	public static void getMedicalrecordListdoctor(int pageNum, int pageSize, String doctorId,RequestCallBack<String> callBack) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("pageNum", pageNum);
			jsObj.put("pageSize", pageSize);
			jsObj.put("doctorId", doctorId);
			// The name field is always sent as an empty string, and callers have no parameter to
			// set it.
			jsObj.put("name", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MingYiTangMothed.URL_MEDICALRECORD_LISTDOCTOR, USER_AGENT, jsObj.toString(), callBack);
	}
	
	/**
	 * 关系对应表,显示医生名录
	 * @param pageNum
	 * @param pageSize 大于0时才传分页参数
	 * @param relationType  关系类型
	 * @param doctorId 医生ID
	 * */
	public static void getDoctorcircleList(int pageNum, int pageSize, String relationType, String doctorId, RequestCallBack<String> callBack) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("relationType", relationType);
			jsObj.put("doctorId", doctorId);
			// Paging fields are added only for a positive pageSize; for example, pageSize 0 yields
			// a body with just relationType and doctorId, and pageNum is then dropped.
			if (pageSize>0) {
				jsObj.put("pageNum", pageNum);
				jsObj.put("pageSize", pageSize);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MingYiTangMothed.URL_DOCTORCIRCLE_LIST, USER_AGENT, jsObj.toString(), callBack);
	}
	
	/**
	 * 获取某个医生的所有资源列表
	 * @param pageNum
	 * @param pageSize
	 * @param doctorId 医生ID
	 * @param type 资源类型
	 * */
	public static void getDoctorResource(int pageNum, int pageSize, String doctorId, int type, RequestCallBack<String> callBack) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("pageNum", pageNum);
			jsObj.put("pageSize", pageSize);
			jsObj.put("type", type);
			jsObj.put("doctorId", doctorId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MingYiTangMothed.URL_RESOURCE_DOCTOR, USER_AGENT, jsObj.toString(), callBack);
	}
}
