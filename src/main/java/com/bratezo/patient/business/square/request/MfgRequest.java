/*
 * Sends POST requests with JSON bodies for five endpoints. Each method joins the inherited URL
 * base with a path constant from com.bratezo.yilingdoctor.square.request.MfgRequestMethod, builds
 * a JSONObject body, and passes its string form to XUtilsRequest.asyncPostJson together with
 * USER_AGENT and the caller's callback. The methods return at once, and results arrive later
 * through the RequestCallBack<String>. The class keeps no state between calls.
 */
package com.bratezo.patient.business.square.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方剂
 */
public class MfgRequest extends BaseRequest{


    /*
    * 方剂治法
    * */
    public static void getRecipeeffect(RequestCallBack<String> callBack) {
        // This call sends an empty string as its body rather than a JSON object.
        String url = URL + com.bratezo.yilingdoctor.square.request.MfgRequestMethod.URL_DICT_RECIPEEFFECT;

        XUtilsRequest.asyncPostJson(url, USER_AGENT, "", callBack);
    }

    /**
     * 方剂列表
     */
    public static void getRecipelist(int pageNum, int pageSize, String symptomId,String illnessId,
    String effectType,RequestCallBack<String> callBack) {
        String url = URL + com.bratezo.yilingdoctor.square.request.MfgRequestMethod.URL_RECIPE_LIST;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            // Filters are optional: a null or empty value is left out instead of being sent blank,
            // so symptomId "" with illnessId "12" sends only pageNum, pageSize and illnessId.
            if(!TextUtils.isEmpty(symptomId)){
                jsonObject.put("symptomId", symptomId);
            }
            if(!TextUtils.isEmpty(illnessId)){
                jsonObject.put("illnessId", illnessId);
            }
            if(!TextUtils.isEmpty(effectType)){
                jsonObject.put("effectType", effectType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(url,USER_AGENT,jsonObject.toString(),callBack);
    }

    /**
     * 疾病名称查询
     */
    public static void selectDictCmillness(int pageNum, int pageSize, String name,RequestCallBack<String> callBack) {
        String url = URL + com.bratezo.yilingdoctor.square.request.MfgRequestMethod.URL_DICT_CMILLNESS;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            // Unlike the list filters, name is not checked for emptiness; with org.json a null
            // value removes the key, so a null name is left out of the body.
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(url, USER_AGENT, jsonObject.toString(), callBack);
    }

    /**
     * 症状名称查询
     */
    public static void selectDictSymptom(int pageNum, int pageSize, String symptomName,RequestCallBack<String> callBack) {
        String url = URL + com.bratezo.yilingdoctor.square.request.MfgRequestMethod.URL_DICT_SYMPTOM;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            // Same as the name query: an empty symptomName is still sent, while a null one is left
            // out.
            jsonObject.put("symptomName", symptomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(url, USER_AGENT, jsonObject.toString(), callBack);
    }

    /**
     * 方剂详情
     */
    public static void getRecipeDetail(String id,RequestCallBack<String> callBack) {
        String url = URL + com.bratezo.yilingdoctor.square.request.MfgRequestMethod.URL_RECIPE_DETAIL;
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is sent as a JSON string, not a number.
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(url, USER_AGENT, jsonObject.toString(), callBack);
    }
}
