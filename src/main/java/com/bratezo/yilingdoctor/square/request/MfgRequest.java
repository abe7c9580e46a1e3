/*
 * Static helpers that each post one JSON request asynchronously to URL plus a path from
 * MfgRequestMethod, sending USER_AGENT. The result goes to the given RequestCallBack. The list and
 * dictionary searches send pageNum and pageSize; the detail request sends only an id.
 */
package com.bratezo.yilingdoctor.square.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MfgRequest extends BaseRequest {

	public static void getRecipeeffect(RequestCallBack<String> callBack){
		// Sends an empty string as the body, since the effect category list takes no parameters.
		XUtilsRequest.asyncPostJson(URL + MfgRequestMethod.URL_DICT_RECIPEEFFECT, USER_AGENT, "", callBack);
	}

	public static void getRecipelist(int pageNum,int pageSize,String symptomId,String illnessId,String effectType,RequestCallBack<String> callBack){
		JSONObject json = new JSONObject();
		try {
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);
			// TextUtils.isEmpty covers both null and "", so an unset filter leaves its key out of
			// the body; for example symptomId "" and illnessId "7" send only pageNum, pageSize and
			// illnessId.
			if (!TextUtils.isEmpty(symptomId)){
				json.put("symptomId", symptomId);
			}
			if (!TextUtils.isEmpty(illnessId)){
				json.put("illnessId", illnessId);
			}
			if (!TextUtils.isEmpty(effectType)){
				json.put("effectType", effectType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MfgRequestMethod.URL_RECIPE_LIST, USER_AGENT, json.toString(), callBack);
	}
	public static void selectDictCmillness(int pageNum,int pageSize,String name,RequestCallBack<String> callBack){
		JSONObject json = new JSONObject();
		try {
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);
			// Unlike the filters above, name is put without a check; org.json drops the key when
			// the value is null, while "" is sent as an empty string.
			json.put("name", name);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MfgRequestMethod.URL_DICT_CMILLNESS, USER_AGENT, json.toString(), callBack);
	}

	public static void selectDictSymptom(int pageNum,int pageSize,String symptomName,RequestCallBack<String> callBack){
		JSONObject json = new JSONObject();
		try {
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);
			json.put("symptomName", symptomName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MfgRequestMethod.URL_DICT_SYMPTOM, USER_AGENT, json.toString(), callBack);
	}

	/**
	 * The id is sent as a JSON string, under a local name taken from login code but used here for
	 * the recipe detail body.
	 */
	public static void getRecipeDetail(String id,RequestCallBack<String> back){
		JSONObject loginJson = new JSONObject();
		try {
			loginJson.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + MfgRequestMethod.URL_RECIPE_DETAIL, USER_AGENT, loginJson.toString(), back);
	}

}
