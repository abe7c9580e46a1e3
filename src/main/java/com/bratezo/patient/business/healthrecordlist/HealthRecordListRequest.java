/*
 * Wraps the list and delete calls for health records, turning server responses into listener
 * callbacks. A failed list load, whether from the network or from JSON parsing, calls
 * onHealthRecordListFaiure so the caller can end its refresh state.
 */
package com.bratezo.patient.business.healthrecordlist;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class HealthRecordListRequest extends HttpBaseRequest<HealthRecordListRequestListener> {

	public HealthRecordListRequest(Activity context, HealthRecordListRequestListener requestListener) {
		super(context, requestListener);
	}

	public void getHealthRecordList(String physicalType, final int pageNum) {
		HttpWebService.getInstance().getHealthRecordList(physicalType, pageNum, new HttpCallback() {

			@Override
			public void onStart() {
				// Only the first page shows the blocking dialog; later pages load without it.
				if (pageNum == 1) {
					dialogOn();
				}
			}

			@Override
			public void onSuccess(String response) {
				dialogOff();
				try {
					// Records are read from the response's arr array.
					List<HealthRecordListBean> data = JsonUtils.parseArray(response, "arr",
						HealthRecordListBean.class);
					mRequestListener.onHealthRecordListSuccess(data);
				} catch (JSONException e) {
					e.printStackTrace();
					mRequestListener.onHealthRecordListFaiure();
				}
			}

			@Override
			public void onFailure(String errMsg) {
				dialogOff();
				// A network failure shows the error as a toast before the listener is told.
				showToast(errMsg);
				mRequestListener.onHealthRecordListFaiure();
			}
		});
	}

	// 记录编号,多个逗号隔开
	public void deleteHealthRecord(String delid) {
		HttpWebService.getInstance().deleteHealthRecord(delid, new HttpCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String response) {
				// The response body is ignored; success passes nothing on.
				dialogOff();
				mRequestListener.onHealthyRecordDeleteSuccess();
			}

			@Override
			public void onFailure(String errMsg) {
				// A delete failure closes the dialog and shows the error as a toast. The listener
				// is not told.
				dialogOff();
				showToast(errMsg);
			}
		});
	}
}
