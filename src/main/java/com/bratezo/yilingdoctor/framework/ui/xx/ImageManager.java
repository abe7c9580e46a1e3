package com.bratezo.yilingdoctor.framework.ui.xx;

import android.content.Context;
import android.widget.ImageView;

import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

/**
 * 图片显示 (URL, local file path or drawable id), through {@link ImageLoadUtil}.
 */
public final class ImageManager {

    private ImageManager() {
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        ImageLoadUtil.displayImage(context, url, imageView);
    }

    /**
     * @param defaultResId shown while loading and when the image is missing or fails
     */
    public static void displayImage(Context context, String url, ImageView imageView, int defaultResId) {
        ImageLoadUtil.displayImage(context, url, imageView, defaultResId, defaultResId);
    }

    public static void displayImage(Context context, int resId, ImageView imageView) {
        ImageLoadUtil.displayImage(context, resId, imageView, 0, 0);
    }
}
