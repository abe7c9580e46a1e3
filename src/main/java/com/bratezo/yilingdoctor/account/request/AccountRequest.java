/*
 * Static helpers for the account and doctor endpoints. Each builds a JSON body, then posts it
 * without blocking through XUtilsRequest to URL plus a path from AccountRequestMethod, with
 * USER_AGENT. The caller's callback gets the raw string reply. If a put throws JSONException, the
 * error is logged and the request still goes out with whatever fields were already set. Most
 * bodies carry userType as the string "0".
 */
package com.bratezo.yilingdoctor.account.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequest extends BaseRequest {
	private static final String TAG = "AccountRequest";
	public static void login(String userName, String password, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", userName);
			jsonObject.put("password", password);
			jsonObject.put("userType", "0");
		} catch (JSONException e) {
			DebugLog.e(TAG, "login()", e);
		}
		// The password travels inside the JSON body, not in the URL.
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_LOGIN, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	public static void updatePsd(String userName, String oldPsd, String newPsd, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", userName);
			jsonObject.put("oldpass", oldPsd);
			jsonObject.put("newpass", newPsd);
			jsonObject.put("userType", "0");
		} catch (JSONException e) {
			DebugLog.e(TAG, "updatePsd()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_UPDATEPSD, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	/**
	 * Posts to the same changepass path as updatePsd but sends only the two passwords, with no
	 * username or userType.
	 */
	public static void updatePass(String oldPsd, String newPsd, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("oldpass", oldPsd);
			jsonObject.put("newpass", newPsd);
		} catch (JSONException e) {
			DebugLog.e(TAG, "updatePsd()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_UPDATEPSD, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	public static void getUserInfo(String doctorId, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("doctorId", doctorId);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getUserInfo()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_USER_DETAIL, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	public static void getVerification(String phone, String type, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getVerification()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_USER_VERIFICATION, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	/**
	 * userType goes in as the number 0, so this JSON carries 0 where the other methods carry the
	 * string "0".
	 */
	public static void resetPassWord(String newPass, String phone, String verificationCode, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("password", newPass);
			jsonObject.put("phone", phone);
			jsonObject.put("verificationCode", verificationCode);
			jsonObject.put("userType", 0);
		} catch (JSONException e) {
			DebugLog.e(TAG, "resetPassWord()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_USER_RESETPASS, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	public static void setServerPrice(String price, String type, String handleType, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			// An empty or null price leaves the key out of the body, so only type and handleType
			// are sent.
			if (!TextUtils.isEmpty(price)){
				jsonObject.put("price", price);
			}
			jsonObject.put("type", type);
			jsonObject.put("handleType", handleType);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setServerPrice()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_DOCTOR_SETPRICE, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	public static void setUserPhone(String phone, String verificationCode, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("verificationCode", verificationCode);
			jsonObject.put("userType", "0");
		} catch (JSONException e) {
			DebugLog.e(TAG, "setServerPrice()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_USER_MODIFYPHONE, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	/**
	 * Sends one field change as a type and value pair; WoDeJianJieActivity's section codes "0" to
	 * "3" are the type strings used there.
	 */
	public static void setModify(String type, String value, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			jsonObject.put("value", value);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setServerPrice()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_DOCTOR_MODIFY, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	/**
	 * pageNum and pageSize are written as JSON numbers, not strings.
	 */
	public static void getEvaluateList(int pageNum, int pageSize, String doctorId, RequestCallBack<String> callBack){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNum", pageNum);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("doctorId", doctorId);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setServerPrice()", e);
		}
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_EVALUATE_LIST, USER_AGENT, jsonObject.toString(), callBack);
	}
	
	public static void logOut(){
		// Sends a null body and a null callback, so the caller gets no result back.
		XUtilsRequest.asyncPostJson(URL + AccountRequestMethod.URL_USER_LOGOUT, USER_AGENT, null, null);
	}
}
