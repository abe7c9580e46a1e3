// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSSClient (not served by any
// registry): uploads objects with a signed HTTP PUT to the endpoint it was given, on worker threads;
// the callback runs on the worker thread. An endpoint whose host is an IP address or localhost (the
// backend stand-in) is addressed path-style, http://host:port/<bucket>/<key>; any other as
// http(s)://<bucket>.<host>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Only asyncPutObject is offered here, and it sends the whole file in one signed PUT, whereas the
 * SDK's OSSClient also offers object downloads, deletes, listings, and multipart and resumable
 * uploads.
 */
public class OSSClient {

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        String trimmed = endpoint.trim();
        this.endpoint = trimmed.startsWith("http") ? trimmed : "http://" + trimmed;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration == null ? new ClientConfiguration() : configuration;
        int threads = Math.max(1, this.configuration.getMaxConcurrentRequest());
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "OSSClient");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Idle workers end, so a client that is dropped leaves no threads behind.
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<PutObjectResult>();
        task.setFuture(executor.submit(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result = null;
                ClientException clientException = null;
                ServiceException serviceException = null;
                for (int attempt = 0; ; attempt++) {
                    try {
                        result = putObject(request);
                        clientException = null;
                        break;
                    } catch (ServiceException e) {
                        serviceException = e;
                        break;
                    } catch (IOException e) {
                        clientException = new ClientException(e.getMessage(), e);
                        if (attempt >= configuration.getMaxErrorRetry() || task.isCanceled()) {
                            break;
                        }
                    }
                }
                if (task.isCanceled() || callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onSuccess(request, result);
                } else {
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        }));
        return task;
    }

    private PutObjectResult putObject(PutObjectRequest request) throws IOException, ServiceException {
        File file = new File(request.getUploadFilePath());
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        String contentType = request.getMetadata() == null ? null : request.getMetadata().getContentType();
        if (contentType == null || contentType.isEmpty()) {
            contentType = "application/octet-stream";
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String token = credentialProvider.getSecurityToken();

        StringBuilder toSign = new StringBuilder("PUT\n\n").append(contentType).append('\n').append(date).append('\n');
        if (token != null) {
            toSign.append("x-oss-security-token:").append(token).append('\n');
        }
        toSign.append('/').append(bucket).append('/').append(key);

        HttpURLConnection connection = (HttpURLConnection) objectUrl(bucket, key).openConnection();
        try {
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            if (token != null) {
                connection.setRequestProperty("x-oss-security-token", token);
            }
            connection.setRequestProperty("Authorization", "OSS " + credentialProvider.getAccessKeyId() + ":"
                    + sign(credentialProvider.getAccessKeySecret(), toSign.toString()));
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            int status = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-oss-request-id");
            if (status / 100 == 2) {
                InputStream body = connection.getInputStream();
                if (body != null) {
                    readAll(body);
                }
                return new PutObjectResult(connection.getHeaderField("ETag"));
            }
            InputStream errorBody = connection.getErrorStream();
            String raw = errorBody == null ? "" : readAll(errorBody);
            String message = xmlValue(raw, "Message");
            throw new ServiceException(message != null ? message : connection.getResponseMessage(),
                    xmlValue(raw, "Code"), requestId != null ? requestId : xmlValue(raw, "RequestId"),
                    xmlValue(raw, "HostId"), raw);
        } finally {
            connection.disconnect();
        }
    }

    private URL objectUrl(String bucket, String key) throws IOException {
        URI uri = URI.create(endpoint);
        String host = uri.getHost();
        String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
        String path = encodeKey(key);
        boolean pathStyle = "localhost".equals(host) || host.matches("[0-9.]+") || host.contains(":");
        if (pathStyle) {
            return new URL(uri.getScheme() + "://" + host + port + "/" + bucket + "/" + path);
        }
        return new URL(uri.getScheme() + "://" + bucket + "." + host + port + "/" + path);
    }

    private static String encodeKey(String key) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (String segment : key.split("/", -1)) {
            if (builder.length() > 0) {
                builder.append('/');
            }
            builder.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return builder.toString();
    }

    private static String sign(String secret, String data) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String xmlValue(String xml, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
