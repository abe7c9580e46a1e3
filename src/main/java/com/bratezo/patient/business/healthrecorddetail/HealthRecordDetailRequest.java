/*
 * Drives the network side of a health record's detail screen and reports back through the
 * listener. Saving runs as a chain: uploadImages uploads report photos and puts the result in
 * resultUrl, editHealthRecord sends the record, and on success getHealthRecordDetail reloads it
 * and hands the parsed bean to onGetHealthRecordDettailSuccess. The progress dialog opened at the
 * start of that chain stays up through the edit and closes when the reload returns or any step
 * fails. uploadImgNewAdd handles a single image of a given type on its own.
 */
package com.bratezo.patient.business.healthrecorddetail;

import android.app.Activity;
import android.text.TextUtils;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.http.UploadCallback;
import com.bratezo.patient.framwork.http.UploadManager;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.business.common.API;

import java.util.List;

public class HealthRecordDetailRequest extends HttpBaseRequest<HealthRecordDetailRequestListener> {

	public HealthRecordDetailRequest(Activity context, HealthRecordDetailRequestListener requestListener) {
		super(context, requestListener);
	}

	public void getHealthRecordDetail(String id) {
		HttpWebService.getInstance().getHealthRecordDetail(id, new HttpCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String response) {
				dialogOff();
				HealthRecordDetailBean data = JsonUtils.parseObject(response, HealthRecordDetailBean.class);
				mRequestListener.onGetHealthRecordDettailSuccess(data);
			}

			@Override
			public void onFailure(String errMsg) {
				dialogOff();
				showToast(errMsg);
			}
		});
	}

	public void editHealthRecord(final HealthRecordDetailRequestBean requestBean) {
		HttpWebService.getInstance().editHealthRecord(requestBean.id, requestBean.physicalType, requestBean.physicalTime,
			requestBean.description, requestBean.resultUrl, requestBean.tongueUrl, requestBean.tongueBottomUrl,
			requestBean.faceUrl, requestBean.nailUrl, new HttpCallback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String response) {
					// The edit response is ignored; the record is fetched again so the listener
					// gets the saved state.
					getHealthRecordDetail(requestBean.id);
				}

				@Override
				public void onFailure(String errMsg) {
					dialogOff();
					showToast(errMsg);
				}
			});
	}

	/**
	 * With no paths, the edit goes out at once with no report photos. Otherwise the
	 * upload result replaces resultUrl before the edit is sent.
	 */
	public void uploadImages(final List<String> paths, final HealthRecordDetailRequestBean requestBean) {
		if (paths == null || paths.isEmpty()) {
			requestBean.resultUrl = "";
			editHealthRecord(requestBean);
			return;
		}
		UploadManager.getInstance().uploadImgs(paths, new UploadCallback() {

			@Override
			public void onStart() {
				dialogOn();
			}

			@Override
			public void onSuccess(String data) {
				requestBean.resultUrl = data;
				editHealthRecord(requestBean);
			}

			@Override
			public void onFailure(String errMsg) {
				dialogOff();
				showToast(errMsg);
			}
		});
	}
	
	public void uploadImgNewAdd(final String img,final String type) {
		// This method closes the dialog itself only when the upload fails.
		dialogOn();
		// The type is stored under the setting key uploadnamenum before any upload.
		API.getInstance().getSetting().setSetting("uploadnamenum", type);
		if (TextUtils.isEmpty(img)) {
			mRequestListener.onUploadImages(type, "");
		} else if (img.startsWith("https://") || img.startsWith("http://")) {
			String data = img.substring(img.lastIndexOf("/") + 1);
			mRequestListener.onUploadImages(type, data);
		} else {
			UploadManager.getInstance().uploadImg(img, new UploadCallback() {

				@Override
				public void onStart() {
					
				}

				@Override
				public void onSuccess(String data) {
					mRequestListener.onUploadImages(type, data);
				}

				@Override
				public void onFailure(String errMsg) {
					dialogOff();
					showToast(errMsg);
				}
			});
		} 
	}
}
