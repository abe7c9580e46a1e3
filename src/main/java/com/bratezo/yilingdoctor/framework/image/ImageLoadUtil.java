package com.bratezo.yilingdoctor.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 图片加载 over Universal Image Loader (initialised by the Application). An image is a URL, a
 * local file path or a drawable id; the two int arguments are the drawables shown while loading
 * and when the image is missing or fails (0 = none).
 */
public final class ImageLoadUtil {

    /**
     * The application context after {@link #init(Context)}, then the context of the latest
     * displayImage call (a screen can use it to start another screen).
     */
    public static Context mContext;

    private ImageLoadUtil() {
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void asyncLoad(ImageView imageView, int resId) {
        display(drawableUri(resId), imageView, options(0, 0, null));
    }

    public static void asyncLoadAsCircle(ImageView imageView, Integer resId, int defaultResId) {
        display(drawableUri(resId), imageView, options(defaultResId, defaultResId, new CircleBitmapDisplayer()));
    }

    public static void asyncLoadFromUrl(ImageView imageView, String url, int defaultResId) {
        display(url, imageView, options(defaultResId, defaultResId, null));
    }

    public static void asyncLoadFromUrlAsCircle(ImageView imageView, String url, int defaultResId) {
        display(url, imageView, options(defaultResId, defaultResId, new CircleBitmapDisplayer()));
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        mContext = context;
        display(url, imageView, options(0, 0, null));
    }

    public static void displayImage(Context context, String url, ImageView imageView, int loadingResId, int failResId) {
        mContext = context;
        display(url, imageView, options(loadingResId, failResId, null));
    }

    public static void displayImage(Context context, int resId, ImageView imageView, int loadingResId, int failResId) {
        mContext = context;
        display(drawableUri(resId), imageView, options(loadingResId, failResId, null));
    }

    public static void displayCircleImage(Context context, String url, ImageView imageView, int loadingResId, int failResId) {
        mContext = context;
        display(url, imageView, options(loadingResId, failResId, new CircleBitmapDisplayer()));
    }

    /**
     * As displayCircleImage, with a white ring strokeWidth dp wide.
     */
    public static void displayCircleImageWithColor(Context context, String url, ImageView imageView, int loadingResId,
            int failResId, int strokeWidth) {
        mContext = context;
        float strokePx = strokeWidth * context.getResources().getDisplayMetrics().density;
        display(url, imageView, options(loadingResId, failResId, new CircleBitmapDisplayer(Color.WHITE, strokePx)));
    }

    private static String drawableUri(Integer resId) {
        return "drawable://" + resId;
    }

    /**
     * A path without a scheme is a local file.
     */
    private static void display(String url, ImageView imageView, DisplayImageOptions options) {
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    private static DisplayImageOptions options(int loadingResId, int failResId, CircleBitmapDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(failResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (displayer != null) {
            builder.displayer(displayer);
        }
        return builder.build();
    }
}
