/*
 * Wraps the three appointment calls on HttpWebService: fetch detail, confirm visit and refund.
 * Each turns the loading dialog on at start, and on failure shows the server message. Detail
 * results are parsed into AdvanceDetailBean. A null parse result shows a toast instead of calling
 * the listener, so the listener only receives a non-null bean. okVisit does not notify the
 * listener directly. On success it chains into getAdvanceDetail, and the screen refreshes through
 * onGetAdvanceDetailSuccess. The refund reports to the listener only after the server confirms it.
 */
package com.bratezo.patient.business.advancedetail;

import android.app.Activity;

import com.bratezo.patient.business.advancesuccess.AdvanceDetailBean;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

public class AdvanceDetailRequest extends
		HttpBaseRequest<AdvanceDetailRequestListener> {

	public AdvanceDetailRequest(Activity context,
			AdvanceDetailRequestListener listener) {
		super(context, listener);
	}

	public void getAdvanceDetail(final String appointmentId) {
		HttpWebService.getInstance().advanceCode(appointmentId,
				new HttpCallback() {

					@Override
					public void onStart() {
						dialogOn();
					}

					@Override
					public void onSuccess(String result) {
						dialogOff();
						// The dialog is already off before parsing, so a parse failure only needs
						// the toast.
						AdvanceDetailBean bean = JsonUtils.parseObject(result,
								AdvanceDetailBean.class);
						if (bean == null) {
							showToast("获取预约详情失败");
							return;
						}
						mRequestListener.onGetAdvanceDetailSuccess(bean);
					}

					@Override
					public void onFailure(String strMsg) {
						dialogOff();
						showToast(strMsg);
					}
				});
	}

	public void okVisit(final String appointmentId) {
		HttpWebService.getInstance().okVisit(appointmentId, new HttpCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String result) {
				showToast("确认就诊成功");
				// reload the detail; its callback turns the dialog off
				getAdvanceDetail(appointmentId);
			}

			@Override
			public void onFailure(String strMsg) {
				dialogOff();
				showToast(strMsg);
			}
		});
	}

	/**
	 * On success the screen closes itself through onRefundAdvanceSuccess, so no reload follows
	 * here.
	 */
	public void refundAdvance(final String appointmentId) {
		HttpWebService.getInstance().refundAdvance(appointmentId,
				new HttpCallback() {

					@Override
					public void onStart() {
						dialogOn();
					}

					@Override
					public void onSuccess(String result) {
						dialogOff();
						mRequestListener.onRefundAdvanceSuccess();
					}

					@Override
					public void onFailure(String strMsg) {
						dialogOff();
						showToast(strMsg);
					}
				});
	}
}
