/*
 * Posts a new topic to the server, first uploading its images when there are any, and tells the
 * listener when the post succeeds. uploadImgs chains into addHeanlthyCircle on upload success and
 * passes the upload result as imgs, so one loading dialog covers both calls. A failure at either
 * step closes the dialog and shows the server message, and the listener is not called.
 */
package com.bratezo.patient.business.addhealthycircle;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.http.UploadCallback;
import com.bratezo.patient.framwork.http.UploadManager;

import java.util.List;

public class AddHealthyCircleRequest extends
		HttpBaseRequest<AddHealthyCircleRequestListener> {

	public AddHealthyCircleRequest(Activity context,
			AddHealthyCircleRequestListener listener) {
		super(context, listener);
	}

	/**
	 * imgs is either the result string from uploadImgs or empty when no photos were picked.
	 */
	public void addHeanlthyCircle(String diseaseClassId, String title,
			String content, String imgs) {
		HttpWebService.getInstance().addHeanlthyCircle(diseaseClassId, title,
				content, imgs, new HttpCallback() {

					@Override
					public void onStart() {
						dialogOn();
					}

					@Override
					public void onSuccess(String result) {
						dialogOff();
						mRequestListener.onAddHealthyCircleSuccess();
					}

					@Override
					public void onFailure(String strMsg) {
						dialogOff();
						showToast(strMsg);
					}
				});
	}

	/**
	 * The upload's onStart turns the dialog on. The chained post's own onStart turns it on again,
	 * and only its outcome turns it off.
	 */
	public void uploadImgs(final String diseaseClassId, final String title,
			final String content, List<String> imgList) {
		UploadManager.getInstance().uploadImgs(imgList, new UploadCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String result) {
				// the dialog stays on until the topic itself has been posted
				addHeanlthyCircle(diseaseClassId, title, content, result);
			}

			@Override
			public void onFailure(String strMsg) {
				dialogOff();
				showToast(strMsg);
			}
		});
	}
}
