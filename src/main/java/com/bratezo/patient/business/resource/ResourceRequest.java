/*
 * Wraps the two network calls of the resource screen and forwards their outcome to a
 * ResourceRequestListener. getResource fetches one page of one category and parses its "arr" array
 * into ResourceBean objects. download fetches a file, reports the path it receives back and shows
 * a dialog while it runs.
 */
package com.bratezo.patient.business.resource;

import android.app.Activity;

import com.bratezo.patient.framwork.http.DownLoadManager;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class ResourceRequest extends HttpBaseRequest<ResourceRequestListener> {

	public ResourceRequest(Activity activity, ResourceRequestListener listener) {
		super(activity, listener);
	}

	public void getResource(int pageNum, int type) {
		HttpWebService.getInstance().getResource(pageNum, type,null, new HttpCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				List<ResourceBean> list = null;
				try {
					// If parsing throws, the listener still gets onResourceSuccess, but with a
					// null list.
					list = JsonUtils.parseArray(result, "arr", ResourceBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mRequestListener.onResourceSuccess(list);
			}

			@Override
			public void onFailure(String error) {
				// The listener is notified before the toast, so the pull-to-refresh state ends on
				// failure as well.
				mRequestListener.onResourceFailure();
				showToast(error);
			}
		});
	}
	
	public void download(String url, String filePath) {
		DownLoadManager.getInstance().download(url, filePath, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				// The dialog opened in onStart is closed on both success and failure. A failure
				// only shows a toast and does not call the listener.
				dialogOff();
				// onDownloadSuccess treats result as the local file path.
				mRequestListener.onDownloadSuccess(result);
			}
			
			@Override
			public void onStart() {
				dialogOn();
			}
			
			@Override
			public void onFailure(String error) {
				dialogOff();
				showToast(error);
			}
		});
	}


}
