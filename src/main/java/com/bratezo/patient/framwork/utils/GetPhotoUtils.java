package com.bratezo.patient.framwork.utils;

import android.app.Activity;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * Picks one picture (gallery or camera) and hands back its local path.
 */
public class GetPhotoUtils {

    public interface OnGetPhotoListener {
        void onPhotoCallback(String path);
    }

    /**
     * Nothing is called back when the pick is cancelled or gives no file.
     */
    public static void pickSingle(Activity activity, boolean showCamera, final OnGetPhotoListener listener) {
        AndroidImagePicker.getInstance().pickSingle(activity, showCamera, new AndroidImagePicker.OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                if (items == null || items.isEmpty() || items.get(0) == null || StringUtils.isNull(items.get(0).path)) {
                    return;
                }
                if (listener != null) {
                    listener.onPhotoCallback(items.get(0).path);
                }
            }
        });
    }
}
