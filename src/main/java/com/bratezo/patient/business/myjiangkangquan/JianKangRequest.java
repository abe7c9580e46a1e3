/*
 * Builds the JSON body for the health-circle post list request and posts it asynchronously to the
 * post-list path, handing the raw string reply to the caller's callback.
 */
package com.bratezo.patient.business.myjiangkangquan;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康圈相关
 */
public class JianKangRequest extends BaseRequest {

	/**
	 * 查询列表
	 */
	public static final String URL_POST_LIST = "/post/list";

	/**
	 * 查询列表，每页 10 条
	 * @param type 查询类型
	 * @param pageNum 页码
	 * @param title 帖子标题
	 */
	public static void getHeanlthyCircleList(String type, int pageNum, String title,
											 RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			jsonObject.put("pageNum", pageNum);
			// With org.json, putting a null value removes the key, so a null title sends no title
			// field at all.
			jsonObject.put("title", title);
			jsonObject.put("pageSize", 10);
		} catch (JSONException e) {
			// If building the body fails, the error is only printed and the request is still sent
			// with whatever fields were already put.
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + URL_POST_LIST,
				USER_AGENT, jsonObject.toString(), callBack);
	}
}
