/*
 * Wraps the home screen's network calls. advanceInit and getVersionMsg go through the
 * HttpWebService singleton, show a progress dialog on start, close it on success or failure, and
 * report results to the listener given at construction. getBanner is static: it posts to the
 * banner endpoint and hands the raw response to the caller's callback, with no dialog or listener.
 */
package com.bratezo.patient.business.main;

import android.app.Activity;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.framwork.bean.UpdateBean;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRequest extends HttpBaseRequest<HomeRequestListener> {

	public HomeRequest(Activity activity, HomeRequestListener listener) {
		super(activity, listener);
	}

	public void advanceInit() {
		HttpWebService.getInstance().advanceInit(new HttpCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String json) {
				dialogOff();

				try {
					JSONObject obj = new JSONObject(json);
					// optString returns an empty string rather than throwing when "id" is absent,
					// so only malformed JSON leads to the toast.
					mRequestListener.onAdvanceInitSuccess(obj.optString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("预约预处理失败，请重试");
				}
			}

			@Override
			public void onFailure(String message) {
				dialogOff();
				showToast(message);
			}
		});
	}

	public void getVersionMsg() {
		HttpWebService.getInstance().getVersionMsg(new HttpCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String json) {
				dialogOff();
				UpdateBean bean = JsonUtils.parseObject(json, UpdateBean.class);
				mRequestListener.onGetVersionMsgSuccess(bean);
			}

			@Override
			public void onFailure(String message) {
				// Besides closing the dialog, a failed version check does nothing: no toast and no
				// listener call.
				dialogOff();
			}
		});
	}

	public static void getBanner(RequestCallBack<String> callBack) {
		// The host comes from the API configuration, with a fixed banner path appended; the
		// request is sent with a null body.
		String url = API.getInstance().getConfig().getHostUrl()
				+ "/scrapingcupping/banner";

		XUtilsRequest.asyncPostJson(url, API.getInstance().getUserAgent(), null, callBack);
	}

}
