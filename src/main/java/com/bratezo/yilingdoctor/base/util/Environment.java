/*
 * A process-wide singleton around the application context. It reports screen metrics, app
 * directories, version name, phone model and network state, and builds the device header for crash
 * reports. init must run before any other method, because every getter reads context and would
 * fail while it is still null.
 */
package com.bratezo.yilingdoctor.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.File;

/**
 * 运行环境: screen, directories, version and network of this device.
 * {@link #init(Context)} is called by the Application.
 */
public final class Environment {

    /**
     * Created eagerly; only init fills in its context.
     */
    private static final Environment instance = new Environment();

    private Context context;

    private Environment() {
    }

    public static void init(Context context) {
        // Keeping the application context instead of the caller's means no Activity is held in the
        // static instance.
        instance.context = context.getApplicationContext();
    }

    public static Environment getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public float getScreenDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 应用自己的文件目录 (on external storage when there is one), without a trailing separator.
     */
    public String getMyDir() {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is ignored; it returns false when the directory already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * SD卡根目录; the internal files directory when no card is mounted.
     */
    public String getSDPath() {
        // Only the mounted state counts; read-only or removed storage falls back to the internal
        // directory.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public String getInternalDir() {
        return context.getFilesDir().getAbsolutePath();
    }

    public File getDebugLogDir() {
        File dir = new File(getMyDir(), "log");
        dir.mkdirs();
        return dir;
    }

    public String getMyVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the package lookup fails.
            return "";
        }
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Device and app details put at the head of a crash report.
     */
    public StringBuilder getEnvironmentInfo() {
        // Produces one line each for version, maker and model, Android release with SDK level, and
        // screen. A screen line reads like "screen: 1080x1920 density 3.0". It returns the
        // StringBuilder itself so the caller can append more.
        StringBuilder sb = new StringBuilder();
        sb.append("version: ").append(getMyVersionName()).append('\n');
        sb.append("model: ").append(Build.MANUFACTURER).append(' ').append(getPhoneModel()).append('\n');
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (sdk ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("screen: ").append(getScreenWidth()).append('x').append(getScreenHeight())
                .append(" density ").append(getScreenDensity()).append('\n');
        return sb;
    }
}
