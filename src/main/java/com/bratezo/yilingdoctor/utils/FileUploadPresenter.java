/*
 * Uploads picked images in order, one at a time, to object storage using temporary STS
 * credentials. The constructor asks for the credentials through MyRequest.getOss, and ossUpload
 * starts once they arrive. Each step takes the head of items: an https path is recorded as already
 * uploaded, while any other path gets a new client and an async put. Each success removes the
 * head, adds to urls and names, and starts the next step. When items is empty, the listener gets
 * both lists. The caller's items list is emptied along the way, and a failed put stops the chain.
 */
package com.bratezo.yilingdoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.utils.L;
import com.pizidea.imagepicker.bean.ImageItem;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.manager.UserInfoManager;
import com.bratezo.yilingdoctor.utils.entity.AliStsBean;

import java.util.ArrayList;
import java.util.List;

public class FileUploadPresenter {
	
	private static final String TAG = "httputil";

	/**
	 * Incremented before each real upload, so object keys are loginName, index, seconds and
	 * ".jpg"; for login "u1" and the second upload at second T, the key is "u12T.jpg".
	 */
	private int index=0;
	
	/**
	 * 本地file 路径
	 */
	private String mLocalFilePath;

	/**
	 * 存储类型
	 */
	private int mFileType;

	/**
	 * OSS sts bean
	 */
	private AliStsBean.Data mAliStsBean;

	/**
	 * 服务器上传后保存拼接用 文件名称
	 */
	private String mServerFilePath;

	/**
	 * Cast to Activity in several callbacks, so it must be an Activity context.
	 */
	private Context mContext;
	
	private OSSClient mOSSClient;
	
	private IFileUploadedListener mListener;

	private String mEndpoint;

	private String mDnsEndpoint;

	private OSSAsyncTask mCurrentTask;
	
	private List<ImageItem> items;
	
	private List<String> names = new ArrayList<>();
	
	private List<String> urls = new ArrayList<>();
	

	/**
	 * 初始化 上传
	 * @param items
	 * @param context
	 * @param listener
	 */
	public FileUploadPresenter(List<ImageItem>  items, Context context, IFileUploadedListener listener) {
		this.mContext = context;
		this.mListener = listener;
		this.items = items;
		// Creating the presenter starts the whole upload; no separate start call exists.
		getInformtion(mContext);
	}
	
	private void getInformtion(final Context context) {
		MyRequest.getOss(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				AliStsBean bean = MyRequestCallBack.parseJSON(arg0, AliStsBean.class);
				boolean success = MyRequestCallBack.onSuccess(bean, (Activity) context);
				if (success){
					AliStsBean.Data data = bean.getData();
					// A successful response with no data starts a new credential request, and the
					// upload begins only when data is present.
					if (data == null){
						getInformtion(mContext);
						return;
					}
					mAliStsBean = data;
					// mAliStsBean must be set before ossUpload, because initOss and the success
					// URL read it.
					ossUpload();
				}
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyRequestCallBack.onFailure(arg0, arg1, (Activity) context);
			}
		});
	}
	
	/**
	 * Runs once for each local item, so each upload gets the next index, a new key and a new
	 * client built from the same credentials.
	 */
	private void initOss() {
		
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mAliStsBean.getAccessKeyId(),
				                                                                     mAliStsBean.getAccessKeySecret(),
				                                                                     mAliStsBean.getSecurityToken());
		// 配置类如果不设置，会有默认配置。
		mEndpoint = formatUrl(mAliStsBean.getEndpoint().trim());
		mDnsEndpoint = formatUrl(mAliStsBean.getEndpoint());
		index++;
		mServerFilePath = UserInfoManager.getInstance().getUserInfo().getLoginName() + index + getFileName();
		ClientConfiguration config = new ClientConfiguration();
		config.setConnectionTimeout(20 * 1000); // 连接超时
		config.setSocketTimeout(20 * 1000); // socket超时
		config.setMaxConcurrentRequest(8); // 最大并发请求数
		config.setMaxErrorRetry(2); // 失败后最大重试次数
		mOSSClient = new OSSClient(mContext.getApplicationContext(), mEndpoint, credentialProvider, config);
	}

	/**
	 * 获取路径
	 * 
	 * @return
	 */
	private String getFilePath() {
		String filePath = Environment.getExternalStorageDirectory() + "/mingyimingyao";
		return filePath;
	}

	/**
	 * 获取多媒体名称
	 * 
	 * @return
	 */
	private String getFileName() {
			// Has one-second resolution, so two uploads in the same second differ only by index.
			return String.valueOf(System.currentTimeMillis() / 1000) + ".jpg";
	}

	/**
	 * 格式化 url
	 * @param url
	 * @return
	 */
	private String formatUrl(String url) {
		if (url.startsWith("http")) {
			return url;
		}
		return "http://" + url;
	}
	
	
	/**
	 * 上传到Oss 服务器
	 */
	private void ossUpload() {
		// An empty list returns without calling the listener.
		if (items.size() <= 0){
			return;
		}
		// An https path is taken as already stored: its URL is kept, and its name is the last
		// segment, e.g. ".../a/b.jpg" gives "b.jpg".
		if (items.get(0).path.startsWith("https://")){
			urls.add(items.get(0).path);
			String[] split = items.get(0).path.split("/");
			names.add(split[split.length -1]);
			items.remove(0);
			if (items.size() <= 0){
				mListener.onFileUploadedSuccess(urls, names);
			}else{
				ossUpload();
			}
			return;
		}
		initOss();
		// 构造上传请求
		ObjectMetadata metadata = new ObjectMetadata();
		metadata.setContentType("");
		// The object key is the mServerFilePath just built by initOss, and the file is read from
		// the item's local path.
		PutObjectRequest put = new PutObjectRequest(mAliStsBean.getBucketName(), mServerFilePath,items.get(0).path);
		put.setMetadata(metadata);
		// 异步上传
		mCurrentTask = mOSSClient.asyncPutObject(put, 
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						// After destroy clears the listener, a finished upload does nothing, so
						// items keeps its head and the chain stops.
						if (mListener != null) {
							items.remove(0);
							String url = "https://" + mAliStsBean.getBucketName() + "." + mAliStsBean.getEndpoint()
							+ "/" + mServerFilePath;
							names.add(mServerFilePath);
							urls.add(url);
							if (items.size() <= 0){
								mListener.onFileUploadedSuccess(urls, names);
							}else{
								ossUpload();
							}
						}
					}

					@Override
					public void onFailure(PutObjectRequest request, ClientException clientException,
							ServiceException serviceException) {
						// 请求异常
						if (clientException != null) {
							// 本地异常如网络异常等
							clientException.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							L.e(TAG, serviceException.getErrorCode());
							L.e(TAG, serviceException.getRequestId());
							L.e(TAG, serviceException.getHostId());
							L.e(TAG, serviceException.getRawMessage());
						}
						// A failure ends the chain. items still holds the failed item and all
						// after it, and urls and names keep the earlier results. This callback
						// runs on the client's worker thread, so the report and the toast are
						// handed to the UI thread.
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mListener != null) {
									mListener.onFileUploadedFailure();
								}
								Toast.makeText(mContext, "服务器异常", Toast.LENGTH_LONG).show();
							}
						});
					}
				});
	}

	/**
	 * Drops the listener and client and cancels a running put. A put that is already finishing
	 * then reports nothing on success, while its failure still shows the toast.
	 */
	public void destroy() {
		if (mListener != null) {
			mListener = null;
		}
		if (mOSSClient != null) {
			mOSSClient = null;
		}
		if (mCurrentTask != null && !mCurrentTask.isCompleted()) {
			mCurrentTask.cancel();
		}
		mCurrentTask = null;
	}

	/**
	 * 状态回调
	 * 
	 */
	public interface IFileUploadedListener {

		public void onFileUploadedSuccess(List<String> strings, List<String> names);

		public void onFileUploadedFailure();

		public void onFileUploadProgress(long currentSize, long totalSize);
	}

}
