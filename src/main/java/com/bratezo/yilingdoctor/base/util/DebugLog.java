/*
 * Wraps android.util.Log with a fixed tag prefix and adds crash reporting.
 * registerUncaughtExceptionHandler installs a process-wide handler that shows a toast, appends
 * environment info plus the stack trace to a log file, then kills the process. getExceptionTrace
 * and syncSaveFile are public helpers that other code can also use to write traces into files such
 * as the HTTP exception log.
 */
package com.bratezo.yilingdoctor.base.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Debug log
 */
public final class DebugLog {

    public static final String PREFIX = "YL_";

    public static final boolean ENABLED = true;

    public static final String FILE_HTTP_EXCEPTION_LOG = "HttpException.log";

    private static final String FILE_UNCAUGHT_EXCEPITON_LOG = "UncaughtException.log";

    private DebugLog() {
    }

    public static int v(String tag, String msg) {
        // Appending "" turns a null msg into the text "null" rather than passing null to Log.
        return Log.v(PREFIX + tag, msg + "");
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Log.v(PREFIX + tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        // On two hard-coded device models, debug messages go out at info level instead, still
        // prefixed by i.
        if ("GEM-703L".equals(Build.MODEL) || "H60-L11".equals(Build.MODEL))
            return i(tag, msg);
        return Log.d(PREFIX + tag, msg + "");
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(PREFIX + tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return Log.i(PREFIX + tag, msg + "");
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Log.i(PREFIX + tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return Log.w(PREFIX + tag, msg + "");
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(PREFIX + tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(PREFIX + tag, tr);
    }

    public static int e(String tag, String msg) {
        return Log.e(PREFIX + tag, msg + "");
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(PREFIX + tag, msg, tr);
    }

    public static String getExceptionTrace(final Throwable e) {
        // Returns null for a null throwable; otherwise returns the full printed stack trace,
        // including causes.
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        }
        return null;
    }

    public static void syncSaveFile(File file, String msg) {
        // Nothing is written for a null file or for a null or empty message.
        if ((file == null) || TextUtils.isEmpty(msg))
            return;
        FileOutputStream fos = null;
        try {
            // The file is opened in append mode, so each call adds the message as UTF-8 followed
            // by one newline.
            fos = new FileOutputStream(file, true);
            fos.write(msg.getBytes("utf-8"));
            fos.write('\n');
            fos.flush();
        } catch (Exception e) {
            // Write failures are only logged under the bare prefix tag and are never thrown to the
            // caller.
            e("", "", e);
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e("", "", e);
                }
        }
    }

    public static File getUncaughtExceptionFile(File parentDir) {
        return new File(parentDir, FILE_UNCAUGHT_EXCEPITON_LOG);
    }

    public static File getHttpExceptionFile(File parentDir) {
        return new File(parentDir, FILE_HTTP_EXCEPTION_LOG);
    }

    public static void registerUncaughtExceptionHandler(Context context, Environment env) {
        // This replaces whatever default handler was set before, for all threads in the process; a
        // later call replaces this one.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(context, env));
    }

    private static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Context context;
        private Environment env;

        public MyUncaughtExceptionHandler(Context context, Environment env) {
            super();
            this.context = context;
            this.env = env;
        }

        @Override
        public void uncaughtException(final Thread thread, final Throwable ex) {

            // The toast runs on a new thread with its own looper, since the crashing thread may be
            // unable to run one; Looper.loop then blocks that thread until the process is killed.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(context, "程序异常，正要退出", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();

            // 处理异常
            ThreadPoolManager.EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    // The 2000 ms pause gives the toast time to appear before the log is written
                    // and the process is killed.
                    SystemClock.sleep(2000);
                    final String msg = env.getEnvironmentInfo().append(getExceptionTrace(ex)).toString();
                    syncSaveFile(getUncaughtExceptionFile(env.getDebugLogDir()), msg);
                    // Killing the process here means the previously installed default handler is
                    // never invoked.
                    Process.killProcess(Process.myPid());
                }
            });
        }
    }
}
