/*
 * Loads the tab list behind a loading dialog that opens on start and closes on either outcome.
 * Success delivers the parsed tabs to the listener, and failure shows the server message as a
 * toast.
 */
package com.bratezo.patient.business.main.healthycircle;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class HealthyCircleTabRequest extends HttpBaseRequest<HealthyCircleTabRequestListener> {

	public HealthyCircleTabRequest(Activity activity, HealthyCircleTabRequestListener listener) {
		super(activity, listener);
	}

	public void getHeanlthyCircleTabs() {
		HttpWebService.getInstance().getHeanlthyCircleTabs(new HttpCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String response) {
				dialogOff();
				// A parse failure is only printed, so the listener is not called and the tabs stay
				// unloaded.
				try {
					List<HealthyCircleTabBean> list = JsonUtils.parseArray(response, "arr", HealthyCircleTabBean.class);
					mRequestListener.onGetHealthyCircleTabsSuccess(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				dialogOff();
				showToast(msg);
			}
		});
	}
}
