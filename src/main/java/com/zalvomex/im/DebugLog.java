package com.zalvomex.im;

import android.util.Log;

/**
 * Log output of the IM SDK, under one tag prefix.
 */
public final class DebugLog {

    private static final String PREFIX = "IM_";

    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg + "");
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg + "");
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg + "", tr);
    }
}
