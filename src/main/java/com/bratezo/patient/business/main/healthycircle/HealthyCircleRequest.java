/*
 * Fetches one page of posts for a category and reports the parsed list to its listener, without a
 * loading dialog.
 */
package com.bratezo.patient.business.main.healthycircle;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class HealthyCircleRequest extends HttpBaseRequest<HealthyCircleRequestListener> {

	public HealthyCircleRequest(Activity activity, HealthyCircleRequestListener listener) {
		super(activity, listener);
	}

	public void getHealthyCircleList(String type, int pageNum) {
		HttpWebService.getInstance().getHeanlthyCircleList(type, pageNum, null, new HttpCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {
				// If the "arr" array can't be parsed, the exception is printed and the listener
				// still gets null. The list fragment treats that as a page with no new rows.
				List<HealthyCircleBean> list = null;
				try {
					list = JsonUtils.parseArray(response, "arr", HealthyCircleBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mRequestListener.onHealthyCircleSucceess(list);
			}

			@Override
			public void onFailure(String msg) {
				mRequestListener.onHealthyCircleFailure();
			}
		});
	}
}
