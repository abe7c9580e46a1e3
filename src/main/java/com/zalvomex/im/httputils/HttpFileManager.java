/*
 * Runs HTTP downloads and PUT uploads on a three-thread daemon pool and reports progress, success
 * and failure to an AsyncHttpResponseHandler. Each public call wraps its connection setup in a
 * Transfer. start submits the Transfer, captures the caller's looper so that deliver can post
 * callbacks back to it, and records a {context, future, done} entry in the shared transfers list
 * so that cancelAll can stop the transfers started with a context. finish reads the status,
 * headers and body, and turns a status of 300 or more into HttpStatusException, which start maps
 * to onFailure with that status.
 */
package com.zalvomex.im.httputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvomex.im.DebugLog;
import com.zalvomex.im.asynchttp.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * File transfers of file messages over HTTP: PUT to an upload slot, GET of a message's file URL.
 * They run on a small pool; the handler is called on the calling thread's looper if it has one,
 * else on the transfer thread.
 */
public class HttpFileManager {

    private static final String TAG = HttpFileManager.class.getSimpleName();
    /**
     * In milliseconds, used for both the connect and each read wait, so a silent server fails a
     * transfer after 30 s in either phase.
     */
    private static final int TIMEOUT = 30000;

    /**
     * At most three transfers run at once and further ones queue; daemon threads do not keep the
     * process alive.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "im file transfer");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Each entry is {context, future, done flag}; every access locks on the list itself because
     * both pool threads and calling threads change it.
     */
    private static final List<Object[]> transfers = new ArrayList<Object[]>();

    public static void downloadFileRaw(Context context, final String url, final AsyncHttpResponseHandler handler) {
        start(context, handler, new Transfer() {
            @Override
            public Object[] run(Callback callback) throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                // Downloads pass the callback to finish, so progress is reported while the body is
                // read, but only when the server sends a length.
                return finish(conn, callback);
            }
        });
    }

    public static void uploadFileAsync(Context context, final File file, final String putUrl,
                                       final AsyncHttpResponseHandler handler) {
        start(context, handler, new Transfer() {
            @Override
            public Object[] run(Callback callback) throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(putUrl).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                // Fixed-length streaming sends the Content-Length up front and streams the body
                // instead of buffering the whole file in memory.
                conn.setFixedLengthStreamingMode(file.length());
                int total = (int) file.length();
                InputStream in = new FileInputStream(file);
                OutputStream out;
                try {
                    out = conn.getOutputStream();
                } catch (IOException e) {
                    // Closes the file stream here because the finally below does not cover a
                    // failure to open the output stream.
                    in.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int written = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        written += n;
                        // Reported once per chunk written; for example, a 20000-byte file reports
                        // 8192, 16384 and then 20000 of 20000.
                        callback.progress(written, total);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // A null callback is passed because upload progress was already reported while
                // writing, so reading the reply adds none.
                return finish(conn, null);
            }
        });
    }

    /**
     * Cancels the transfers started with this context.
     */
    public static void cancelAll(Context context) {
        synchronized (transfers) {
            for (Iterator<Object[]> it = transfers.iterator(); it.hasNext(); ) {
                Object[] transfer = it.next();
                // Matched by identity, so the exact Context object given to start must be passed;
                // cancel(true) interrupts a running transfer's thread, and the entry is dropped
                // here either way.
                if (transfer[0] == context) {
                    ((Future<?>) transfer[1]).cancel(true);
                    it.remove();
                }
            }
        }
    }

    private interface Callback {
        void progress(int done, int total);
    }

    private interface Transfer {
        /**
         * {status, headers, body}
         */
        Object[] run(Callback callback) throws IOException;
    }

    /**
     * Reads the answer; a status from 300 up is thrown as HttpStatusException.
     */
    private static Object[] finish(HttpURLConnection conn, Callback callback) throws IOException {
        // Blocks until the status line arrives; an IOException here means no answer and reaches
        // start as a failure with status 0.
        int status = conn.getResponseCode();
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection reports the status line under a null key, so that key is skipped
            // and only named headers become BasicHeaders.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new BasicHeader(field.getKey(), value));
                }
            }
        }
        Header[] headerArray = headers.toArray(new Header[headers.size()]);
        // For an error status the body is in the error stream, which can be null, and then the
        // body stays empty.
        InputStream in = status >= 300 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            // getContentLength is -1 when the length is unknown, and progress is then skipped; for
            // example, a 10000-byte body read in 8192-byte chunks reports 8192 and then 10000 of
            // 10000.
            int total = conn.getContentLength();
            byte[] buffer = new byte[8192];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                    if (callback != null && total > 0) {
                        callback.progress(body.size(), total);
                    }
                }
            } finally {
                in.close();
            }
        }
        // The connection is released before any exception is thrown, so error replies also free
        // it.
        conn.disconnect();
        // Thrown only after the whole body has been read, so the failure carries the error body as
        // UTF-8 text.
        if (status >= 300) {
            throw new HttpStatusException(status, headerArray, body.toString("UTF-8"));
        }
        // The order must match the casts in start: Integer status, Header[] headers, then byte[]
        // body.
        return new Object[]{status, headerArray, body.toByteArray()};
    }

    private static class HttpStatusException extends IOException {
        final int status;
        final Header[] headers;
        final String content;

        HttpStatusException(int status, Header[] headers, String content) {
            super("HTTP " + status);
            this.status = status;
            this.headers = headers;
            this.content = content;
        }
    }

    private static void start(final Context context, final AsyncHttpResponseHandler handler, final Transfer transfer) {
        Looper looper = Looper.myLooper();
        // Captured on the calling thread, not the pool thread; a caller without a looper gets
        // every callback on the transfer thread.
        final Handler poster = looper != null ? new Handler(looper) : null;
        // entry[1] is filled in after submit and entry[2] marks completion; both are read and
        // written under the transfers lock.
        final Object[] entry = new Object[]{context, null, null};
        Future<?> future = pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object[] result = transfer.run(new Callback() {
                        @Override
                        public void progress(final int done, final int total) {
                            deliver(poster, new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(done, total);
                                }
                            });
                        }
                    });
                    deliver(poster, new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess((Integer) result[0], (Header[]) result[1], (byte[]) result[2]);
                        }
                    });
                } catch (final HttpStatusException e) {
                    deliver(poster, new Runnable() {
                        @Override
                        public void run() {
                            // A server error keeps its real status, headers and error body.
                            handler.onFailure(e.status, e.headers, e, e.content);
                        }
                    });
                } catch (final Exception e) {
                    DebugLog.e(TAG, "transfer failed", e);
                    deliver(poster, new Runnable() {
                        @Override
                        public void run() {
                            // No HTTP answer, whether from a connect, I/O or other error: status
                            // 0, empty headers and no content.
                            handler.onFailure(0, new Header[0], e, null);
                        }
                    });
                } finally {
                    // Runs on every outcome; setting the done flag before removing lets start skip
                    // adding an entry for a transfer that finished before submit returned.
                    synchronized (transfers) {
                        entry[2] = Boolean.TRUE;
                        transfers.remove(entry);
                    }
                }
            }
        });
        synchronized (transfers) {
            entry[1] = future;
            // Without this check, a very fast transfer could fail to remove its not-yet-added
            // entry and then be added afterwards, staying in the list.
            if (!future.isDone() && entry[2] == null) {
                transfers.add(entry);
            }
        }
    }

    private static void deliver(Handler poster, Runnable callback) {
        if (poster != null) {
            poster.post(callback);
        } else {
            // With no looper the handler runs directly on the pool thread.
            callback.run();
        }
    }
}
