/*
 * Wraps the wallet endpoints as static calls: each joins the base URL with a path from
 * WalletRequestMothed and posts JSON asynchronously through XUtilsRequest, giving the response
 * string to the caller's callback.
 */
package com.bratezo.yilingdoctor.wallet.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletRequest extends BaseRequest{
	/**
	 * 查询医护钱包余额
	 * @param callBack
	 */
	public static void getDoctorBalance(RequestCallBack<String> callBack) {
		// No body is sent; the balance query takes no parameters.
		XUtilsRequest.asyncPostJson(URL + WalletRequestMothed.URL_DOCTORACCOUNT_BALANCE, USER_AGENT, null,callBack);
	}
	
	/**
	 * 查询账号
	 * @param callBack
	 */
	public static void getAccountNum(RequestCallBack<String> callBack) {
		XUtilsRequest.asyncPostJson(URL + WalletRequestMothed.URL_ACCOUNTNUM_QUERY, USER_AGENT, null,callBack);
	}
	
	/**
	 * 添加账号
	 * @param accountType
	 * @param account
	 * @param callBack
	 */
	public static void addAccountNum(String accountType, String account,RequestCallBack<String> callBack) {
		// Builds the body as accountType and account fields; if a put throws, the trace is printed
		// and whatever was put is still sent.
		JSONObject params = new JSONObject();
		try {
			params.put("accountType", accountType);
			params.put("account", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsRequest.asyncPostJson(URL + WalletRequestMothed.URL_ACCOUNTNUM_ADD, USER_AGENT, params.toString(),callBack);
	}
	
}
