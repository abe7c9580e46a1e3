package com.bratezo.patient.framwork.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bratezo.patient.framwork.bean.AliOssBean;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.business.common.API;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads pictures to object storage with the temporary credentials of /apptoken/getoss. A result
 * is the object key (file name); getPhotoAddress() is the address the keys sit under. Paths that
 * are already http(s) addresses are not uploaded again: their last segment is the key. Callbacks
 * arrive on the main thread.
 */
public class UploadManager {

    private static volatile UploadManager instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Credentials of the last /apptoken/getoss answer.
     */
    private AliOssBean mOssBean;

    /**
     * Bumped per upload and put into the key, so keys made within the same millisecond differ.
     */
    private int mIndex = 0;

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The address uploaded keys are read back from: the storage endpoint and bucket, ending in
     * "/". Empty before the first upload.
     */
    public String getPhotoAddress() {
        if (mOssBean == null || TextUtils.isEmpty(mOssBean.getEndpoint())) {
            return "";
        }
        return formatUrl(mOssBean.getEndpoint().trim()) + "/" + mOssBean.getBucketName() + "/";
    }

    /**
     * Uploads one picture; onSuccess gets its key.
     */
    public void uploadImg(String path, final UploadCallback callback) {
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        uploadImgs(paths, callback);
    }

    /**
     * Uploads the pictures one after another; onSuccess gets their keys joined with ",", in the
     * given order. The first failure ends the run.
     */
    public void uploadImgs(List<String> paths, final UploadCallback callback) {
        final List<String> queue = new ArrayList<String>();
        if (paths != null) {
            for (String p : paths) {
                if (!TextUtils.isEmpty(p)) {
                    queue.add(p);
                }
            }
        }
        callback.onStart();
        if (queue.isEmpty()) {
            callback.onSuccess("");
            return;
        }
        HttpWebService.getInstance().getOSS(new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                AliOssBean bean = JsonUtils.parseObject(result, AliOssBean.class);
                if (bean == null || TextUtils.isEmpty(bean.getEndpoint()) || TextUtils.isEmpty(bean.getBucketName())) {
                    callback.onFailure("上传失败");
                    return;
                }
                mOssBean = bean;
                uploadNext(bean, queue, new ArrayList<String>(), callback);
            }

            @Override
            public void onFailure(String result) {
                callback.onFailure(TextUtils.isEmpty(result) ? "上传失败" : result);
            }
        });
    }

    private void uploadNext(final AliOssBean bean, final List<String> queue, final List<String> keys,
                            final UploadCallback callback) {
        if (queue.isEmpty()) {
            callback.onSuccess(TextUtils.join(",", keys));
            return;
        }
        final String path = queue.remove(0);
        if (path.startsWith("http://") || path.startsWith("https://")) {
            keys.add(path.substring(path.lastIndexOf("/") + 1));
            uploadNext(bean, queue, keys, callback);
            return;
        }
        final String key = makeKey(path);
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(),
                bean.getAccessKeySecret(), bean.getSecurityToken());
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(20 * 1000);
        config.setSocketTimeout(20 * 1000);
        config.setMaxConcurrentRequest(8);
        config.setMaxErrorRetry(2);
        OSSClient client = new OSSClient(ImageLoadUtil.mContext, formatUrl(bean.getEndpoint().trim()),
                credentialProvider, config);
        PutObjectRequest put = new PutObjectRequest(bean.getBucketName(), key, path);
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        keys.add(key);
                        uploadNext(bean, queue, keys, callback);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("上传失败");
                    }
                });
            }
        });
    }

    /**
     * user id + the caller's "uploadnamenum" setting + a running index + the time + the file's
     * extension, e.g. "12_3_1_1500000000000.jpg".
     */
    private String makeKey(String path) {
        mIndex++;
        String ext = ".jpg";
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && dot < path.length() - 1) {
            ext = path.substring(dot);
        }
        String userId = UserManager.getInstance().getUserBean().getId();
        String num = API.getInstance().getSetting().getString("uploadnamenum");
        return (TextUtils.isEmpty(userId) ? "patient" : userId) + "_"
                + (TextUtils.isEmpty(num) ? "0" : num) + "_" + mIndex + "_" + System.currentTimeMillis() + ext;
    }

    private static String formatUrl(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return "http://" + url;
    }
}
