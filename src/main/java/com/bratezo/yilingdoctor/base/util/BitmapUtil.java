package com.bratezo.yilingdoctor.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public final class BitmapUtil {

    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Longest side of a compressed image, in pixels
     */
    private static final int MAX_SIDE = 1280;

    private static final int QUALITY = 80;

    private BitmapUtil() {
    }

    /**
     * Scales the image down to at most {@link #MAX_SIDE} pixels a side and saves it as JPEG in
     * the app's "compress" directory, for upload.
     *
     * @return the compressed copy, or the original file when it can't be decoded or written
     */
    public static File compressImageAndSaveBitmap(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return imageFile;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            return imageFile;
        }
        File dir = new File(Environment.getInstance().getMyDir(), "compress");
        dir.mkdirs();
        File target = new File(dir, System.currentTimeMillis() + "_" + imageFile.getName() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return target;
        } catch (IOException e) {
            DebugLog.e(TAG, "compressImageAndSaveBitmap()", e);
            return imageFile;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DebugLog.e(TAG, "compressImageAndSaveBitmap()", e);
                }
            }
        }
    }
}
