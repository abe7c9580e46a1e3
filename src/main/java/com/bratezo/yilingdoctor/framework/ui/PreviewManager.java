/*
 * Static helpers that start the photo viewer activities. The File-list and String-list methods put
 * the start index under position and the list under images. The single-URI method wraps its
 * argument in a one-item list opened at index 0. Null or empty input shows a toast instead of
 * starting anything.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.io.File;
import java.util.ArrayList;

/**
 * 预览管理工具类
 *
 */
public final class PreviewManager {

    private PreviewManager() {
    }

    public static void openFilePhotoViewActivity(Activity activity, int index, ArrayList<File> files) {
        if (files == null || files.isEmpty()) {
            CustomToast.makeText(activity, "照片路径为空", 1000L).show();
            return;
        }
        Intent intent = new Intent(activity, FilePhotoViewActivity.class);
        // The extra keys position and images are what the target activity receives; index is
        // passed on without any range check against the list.
        intent.putExtra("position", index);
        intent.putExtra("images", files);
        activity.startActivity(intent);
    }

    public static void openUriPhotoViewActivity(Activity activity, int index, ArrayList<String> uris) {
        if (uris == null || uris.isEmpty()) {
            CustomToast.makeText(activity, "照片路径为空", 1000L).show();
            return;
        }
        Intent intent = new Intent(activity, UriPhotoViewActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("images", uris);
        activity.startActivity(intent);
    }

    public static void openUriPhotoViewActivity(Activity activity, String uri) {
        if (TextUtils.isEmpty(uri)) {
            CustomToast.makeText(activity, "照片路径为空", 1000L).show();
            return;
        }
        final ArrayList<String> uris = new ArrayList<String>(1);
        uris.add(uri);
        openUriPhotoViewActivity(activity, 0, uris);
    }

}
