package com.bratezo.patient.framwork.http;

/**
 * Downloads a file to a local path; on success the callback gets that path.
 */
public class DownLoadManager {

    private static volatile DownLoadManager instance;

    private DownLoadManager() {
    }

    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    public void download(String url, String filePath, HttpCallback callback) {
        HttpManager.getInstance().download(url, filePath, callback);
    }
}
