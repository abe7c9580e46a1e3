// Stand-in for AndroidImagePicker's com.pizidea.imagepicker.AndroidImagePicker (a gallery picker not
// served by any registry). The device's gallery is a folder, getGalleryDir(context) (Pictures under
// the app's external files dir): picking hands back its newest image file, on the main thread, as
// if the user had tapped it. With no image there the pick ends as if cancelled: no callback.
package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidImagePicker {

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private static AndroidImagePicker instance;

    public static synchronized AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    /** The folder that plays the device's gallery. */
    public static File getGalleryDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }

    /** Picks one image. showCamera would offer the camera too; the stand-in has none. */
    public void pickSingle(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        pick(activity, listener);
    }

    /** As pickSingle; the real picker returns through the activity's result, the stand-in directly. */
    public void pickSingleForResult(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        pick(activity, listener);
    }

    /** The photo last taken with the picker's camera; the stand-in has no camera, so none (null). */
    public String getCurrentPhotoPath() {
        return null;
    }

    private void pick(Activity activity, final OnImagePickCompleteListener listener) {
        File newest = null;
        File[] files = getGalleryDir(activity).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isImage(file) && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            return;
        }
        final List<ImageItem> items = new ArrayList<ImageItem>();
        items.add(new ImageItem(newest.getAbsolutePath(), newest.getName(), newest.lastModified()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onImagePickComplete(items);
            }
        });
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
