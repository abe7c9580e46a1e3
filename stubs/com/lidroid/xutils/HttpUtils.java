// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (library not served by any registry): real
// HTTP over Apache httpclient 4.5. Each request runs on a worker thread; every RequestCallBack method
// is delivered on the main thread through a Handler on the main Looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class HttpUtils {

    /** Message of the failure xUtils reports when a resumed download finds nothing left to fetch. */
    private static final String MSG_DOWNLOADED = "maybe the file has downloaded completely";

    /**
     * A fixed gap between onLoading calls during a download; xUtils instead throttles progress by
     * the rate set on the callback itself.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * An unbounded pool of daemon threads, so requests start at once and never queue; xUtils runs
     * requests on a pool with a fixed number of threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * A plain client with no gzip interceptors, so unlike xUtils no Accept-Encoding gzip header is
     * added and compressed response bodies are not unpacked.
     */
    private final DefaultHttpClient httpClient = new DefaultHttpClient();

    private String responseTextCharset = "UTF-8";

    public HttpUtils() {
        configTimeout(15000);
    }

    public HttpUtils configRequestRetryCount(int count) {
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, false));
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            responseTextCharset = charset;
        }
        return this;
    }

    /** Connect and read timeout, in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        return this;
    }

    /**
     * This stand-in keeps no response cache, which is what an expiry of 0 (the only value callers
     * give) asks for.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    /** The DefaultHttpClient every request of this instance goes through. */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Sends the request; the body text (in the configured charset) arrives as the result. A null
     * callback (a call whose answer nobody reads) is allowed.
     */
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
            RequestCallBack<T> given) {
        final RequestCallBack<T> callBack = given != null ? given : new RequestCallBack<T>() {
            @Override
            public void onSuccess(ResponseInfo<T> responseInfo) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        };
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Here send never calls onLoading; xUtils also reports upload and download progress of
        // ordinary requests through onLoading.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequestBase request = method.newRequest(url);
                    applyParams(request, params);
                    HttpResponse response = httpClient.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    String text = entity == null ? "" : EntityUtils.toString(entity, responseTextCharset);
                    if (status >= 300) {
                        fail(callBack, new HttpException(status, response.getStatusLine().getReasonPhrase()),
                                response.getStatusLine().getReasonPhrase());
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) text);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Downloads url into the file target; the File arrives as the result. With autoResume an existing
     * partial file is continued with a Range request; when the server has nothing past its end (416)
     * the failure message says the file may already be complete. autoRename (renaming the file after
     * the server's name) is not supported; callers pass false.
     */
    public void download(final String url, final String target, final RequestParams params,
            final boolean autoResume, final boolean autoRename, final RequestCallBack<File> callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    HttpGet request = new HttpGet(url);
                    applyParams(request, params);
                    long existing = autoResume && file.exists() ? file.length() : 0;
                    if (existing > 0) {
                        request.setHeader("Range", "bytes=" + existing + "-");
                    }
                    HttpResponse response = httpClient.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    if (status == 416) {
                        EntityUtils.consumeQuietly(entity);
                        fail(callBack, new HttpException(status, MSG_DOWNLOADED), MSG_DOWNLOADED);
                        return;
                    }
                    if (status >= 300) {
                        EntityUtils.consumeQuietly(entity);
                        fail(callBack, new HttpException(status, response.getStatusLine().getReasonPhrase()),
                                response.getStatusLine().getReasonPhrase());
                        return;
                    }
                    boolean append = status == 206 && existing > 0;
                    long done = append ? existing : 0;
                    long length = entity == null ? -1 : entity.getContentLength();
                    long total = length < 0 ? -1 : done + length;
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        if (entity != null) {
                            InputStream in = entity.getContent();
                            try {
                                byte[] buffer = new byte[8192];
                                long lastReport = 0;
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                    done += n;
                                    long now = System.currentTimeMillis();
                                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                        lastReport = now;
                                        loading(callBack, total, done);
                                    }
                                }
                            } finally {
                                in.close();
                            }
                        }
                    } finally {
                        out.close();
                    }
                    loading(callBack, total, done);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void applyParams(HttpRequestBase request, RequestParams params) throws IOException {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            request.setHeader(header.getKey(), header.getValue());
        }
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = params.getEntity();
            if (entity != null) {
                ((HttpEntityEnclosingRequest) request).setEntity(entity);
            }
        }
    }

    private static void loading(final RequestCallBack<?> callBack, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
