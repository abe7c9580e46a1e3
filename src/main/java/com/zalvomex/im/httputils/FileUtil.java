package com.zalvomex.im.httputils;

import android.media.MediaMetadataRetriever;

import com.zalvomex.im.DebugLog;

import java.io.File;

/**
 * Media file helpers.
 */
public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * The play time of an audio or video file in ms; 0 when it can't be read.
     */
    public static int getFileDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            DebugLog.e(TAG, "getFileDuration() " + file, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                DebugLog.e(TAG, "", e);
            }
        }
    }
}
