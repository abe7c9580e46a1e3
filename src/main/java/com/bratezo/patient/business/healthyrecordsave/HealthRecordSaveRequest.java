/*
 * Saves a health record, uploading its images first when there are any, and reports back through
 * HealthRecordSaveRequestListener. uploadImages either calls saveHealthRecord at once with an
 * empty image string or waits for UploadManager to upload the list and passes on the string it
 * returns. uploadImgNewAdd uploads one image, stores its type in the app settings and reports the
 * type with the uploaded address. The progress dialog comes on when each call starts, and failures
 * close it and show the message as a toast.
 */
package com.bratezo.patient.business.healthyrecordsave;

import android.app.Activity;
import android.text.TextUtils;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.http.UploadCallback;
import com.bratezo.patient.framwork.http.UploadManager;
import com.bratezo.yilingdoctor.business.common.API;

import java.util.List;

/**
 * Description: 保存病例
 */
public class HealthRecordSaveRequest extends
		HttpBaseRequest<HealthRecordSaveRequestListener> {

	public HealthRecordSaveRequest(Activity context,
			HealthRecordSaveRequestListener requestListener) {
		super(context, requestListener);
	}

	/**
	 * imagePaths is passed to the web service as given. Only success reaches the listener; a
	 * failure just closes the dialog and shows the message.
	 */
	public void saveHealthRecord(String imagePaths, final String time,
                                 final String checkItem, final String content,
                                 final String tongueUrl, final String tongueBottomUrl,
                                 final String faceUrl, final String nailUrl) {
		HttpWebService.getInstance().saveHealthRecord(imagePaths, time,
				checkItem, content, tongueUrl, tongueBottomUrl, faceUrl,
				nailUrl, new HttpCallback() {
					@Override
					public void onStart() {
						dialogOn();
					}

					@Override
					public void onSuccess(String result) {
						dialogOff();
						mRequestListener.onRecordSaveSuccess();
					}

					@Override
					public void onFailure(String msg) {
						dialogOff();
						showToast(msg);
					}
				});
	}

	public void uploadImages(final List<String> urls, final String checkItem,
			final String time, final String content,final String tongueUrl,
			final String tongueBottomUrl,final String faceUrl,final String nailUrl) {
		// A null or empty list skips the upload, and the record is saved with "" as its image
		// string.
		if (urls == null || urls.isEmpty()) {
			saveHealthRecord("", time, checkItem, content, tongueUrl, tongueBottomUrl, faceUrl, nailUrl);
		} else {
			UploadManager.getInstance().uploadImgs(urls,
					new UploadCallback() {
						@Override
						public void onStart() {
							dialogOn();
						}

						@Override
						public void onSuccess(String images) {
							// The string from the upload becomes imagePaths, so the dialog stays
							// open until the save itself ends.
							saveHealthRecord(images, time, checkItem, content, tongueUrl, tongueBottomUrl, faceUrl, nailUrl);
						}

						@Override
						public void onFailure(String msg) {
							dialogOff();
							showToast(msg);
						}
					});
		}
	}


	public void uploadImgNewAdd(String urls,final String type){

		// The type is stored before the empty check, so it is recorded even when nothing is
		// uploaded.
		API.getInstance().getSetting().setSetting("uploadnamenum", type);

		// With a null or empty path the listener gets the type and an empty address, and no upload
		// runs.
		if(TextUtils.isEmpty(urls)){
			mRequestListener.onUploadImages(type, "");
			return;
		}

		UploadManager.getInstance().uploadImg(urls,
				new UploadCallback() {
					@Override
					public void onStart() {
						dialogOn();
					}

					@Override
					public void onSuccess(String image) {
						mRequestListener.onUploadImages(type, image);
					}

					@Override
					public void onFailure(String msg) {
						dialogOff();
						showToast(msg);
					}
				});
	}
	
}
