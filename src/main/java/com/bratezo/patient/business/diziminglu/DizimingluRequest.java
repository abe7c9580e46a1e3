/*
 * Loads one page of disciple records for a doctor and reports the parsed list, or a failure, to
 * DizimingluRequestListener. No progress dialog is shown.
 */
package com.bratezo.patient.business.diziminglu;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class DizimingluRequest extends HttpBaseRequest<DizimingluRequestListener> {

	public DizimingluRequest(Activity context, DizimingluRequestListener requestListener) {
		super(context, requestListener);
	}

	/**
	 * 获得弟子名录
	 * @param doctorId
	 */
	public void getDoctorCircelList(String doctorId, final int pageNum) {
		HttpWebService.getInstance().getDoctorCircelList(doctorId, "1", pageNum, new HttpCallback() {
			
			@Override
			public void onSuccess(String data) {
				try {
					List<DizimingluBean> list = JsonUtils.parseArray(data, "arr", DizimingluBean.class);
					// Only a non-null parsed list counts as success. A null list and a JSON error
					// both fall through to onDizimingluFailure.
					if (list != null) {
						mRequestListener.onDizimingluSuccess(list);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mRequestListener.onDizimingluFailure();
			}
			
			@Override
			public void onStart() {}
			
			@Override
			public void onFailure(String strMsg) {
				// The listener is told first so it can end its refresh, and then the server
				// message is shown as a toast.
				mRequestListener.onDizimingluFailure();
				showToast(strMsg);
			}
		});
	}
}
