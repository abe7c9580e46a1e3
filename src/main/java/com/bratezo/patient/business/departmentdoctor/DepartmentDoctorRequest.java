/*
 * Loads one page of doctors for a department and hospital through the shared web service. It turns
 * the raw response into DepartmentDoctorBean objects for the listener. The loading dialog appears
 * only for the first page. Every outcome closes the dialog and ends in exactly one listener call,
 * success or failure.
 */
package com.bratezo.patient.business.departmentdoctor;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class DepartmentDoctorRequest extends HttpBaseRequest<DepartmentDoctorRequestListener> {
	public DepartmentDoctorRequest(Activity activity, DepartmentDoctorRequestListener mRequestListener) {
		super(activity, mRequestListener);
	}

	public void getDepartmentDoctorList(final String departmentName, String hospitalId, final int pageNum) {
		HttpWebService.getInstance().getDepartmentDoctorList(departmentName, hospitalId, pageNum,
				new HttpCallback() {
					@Override
					public void onStart() {
						// Only page 1 blocks the screen with a dialog, so later pages load without
						// one.
						if (pageNum == 1) {
							dialogOn();
						}
					}

					@Override
					public void onSuccess(String obj) {
						dialogOff();
						try {
							// Reads the "arr" array from the JSON response. A null result and a
							// JSONException both fall through to the failure call below.
							List<DepartmentDoctorBean> arr = JsonUtils.parseArray(obj, "arr", DepartmentDoctorBean.class);
							if (null != arr) {
								mRequestListener.onDoctorSuccess(arr);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mRequestListener.onDectorFailure();
					}

					@Override
					public void onFailure(String error) {
						dialogOff();
						mRequestListener.onDectorFailure();
						// The error text is shown as a toast after the listener has been told of
						// the failure.
						showToast(error);
					}
				});
	}
}
