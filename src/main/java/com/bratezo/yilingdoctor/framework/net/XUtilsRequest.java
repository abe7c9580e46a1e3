/*
 * Wraps xUtils HttpUtils to send asynchronous GET, POST, PUT and DELETE requests, file downloads
 * and image uploads. Each public method first builds a RequestParams: a query string, form fields,
 * multipart files, or a UTF-8 string entity with a matching Content-Type. It then passes the
 * params to newHttpUtils, which adds the X-User-Agent and x-auth-token headers and returns a newly
 * configured client, and finally calls send or download with the caller's RequestCallBack. The
 * client's interceptors log every request and response and save any x-auth-token the server
 * returns. All clients share one static CookieStore, so cookies from one response are sent with
 * later requests on any thread.
 */
package com.bratezo.yilingdoctor.framework.net;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;
import com.bratezo.yilingdoctor.base.util.BitmapUtil;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.CookieStore;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * xutils HTTP请求封装类
 */
public final class XUtilsRequest {

    // 日志标签
    private static final String TAG = XUtilsRequest.class.getSimpleName();

    /**
     * HTTP 请求头Accept
     */
    private static final String HEADER_ACCEPT = "Accept";

    /**
     * HTTP 请求头Connection
     */
    private static final String HEADER_CONNECTION = "Connection";

    /**
     * HTTP 请求头Content-Type
     */
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * HTTP 请求头 Referer
     */
    private static final String HEADER_REFERER = "Referer";

    /**
     * HTTP 请求头 User-Agent 手机自带
     */
    private static final String HEADER_userAgent = "User-Agent";

    /**
     * HTTP 请求头 X-User-Agent 自定义
     */
    private static final String HEADER_USER_AGENT = "X-User-Agent";

    /**
     * HTTP 请求头的contentType: APPLICATION_FORM_URLENCODED
     */
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    /**
     * HTTP 请求头的contentType: APPLICATION_JSON
     */
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";

    /**
     * HTTP 请求头的contentType: APPLICATION_XML
     */
    private static final String CONTENT_TYPE_XML = "application/xml";

    /**
     * 通过一个静态的CookieStore在多线程之间共享同一个Cookie
     */
    private static final CookieStore cookieStore = new BasicCookieStore();

    /**
     * Private constructor, so the class cannot be instantiated from outside; callers use only the
     * static methods.
     */
    private XUtilsRequest() {

    }

    /**
     * 异步下载
     * 
     * @param url
     * @param target
     * @param callback
     */
    public static void asyncDownload(final String url, final String target, final RequestCallBack<File> callback) {
        // The params carry only the headers that newHttpUtils adds. The two booleans ask xUtils to
        // resume a partial file already at target and not to rename the saved file.
        final RequestParams params = new RequestParams();
        final HttpUtils httpUtils = newHttpUtils(params, url, "", "");
        httpUtils.download(url, target, params, true, false, callback);
    }

    /**
     * Sends the single file as the multipart part "picFile", declared as image/png, in a POST with
     * the shared headers and cookies.
     */
    public static void asyncUploadImg(final String url, File file, final RequestCallBack<String> callback) {
        final RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("picFile", file, "image/png");
        final HttpUtils httpUtils = newHttpUtils(requestParams, url, "", "");
        httpUtils.send(HttpMethod.POST, url, requestParams, callback);
    }
    
    /**
     * For a null or empty list this returns without sending anything and without calling the
     * callback. Otherwise each file is compressed by BitmapUtil and added to one shared
     * RequestParams. A single POST is sent only after the stream ends.
     */
    public static void asyncUploadImg(final String url, final List<File> imageFiles, final RequestCallBack<String> requestCallBack) {
        if (imageFiles == null || imageFiles.isEmpty()) {
            DebugLog.e(TAG, "asyncUploadImg() imageFiles = null or isEmpty");
            return;
        }
        final RequestParams requestParams = new RequestParams();
        Subscriber<File> subscriber = new Subscriber<File>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                final HttpUtils httpUtils = newHttpUtils(requestParams, url, "", "");
                httpUtils.send(HttpMethod.POST, url, requestParams, requestCallBack);
            }

            // On error, for example a failed compression, the POST is still sent, carrying only
            // the files added before the failure.
            @Override
            public void onError(Throwable e) {
                final HttpUtils httpUtils = newHttpUtils(requestParams, url, "", "");
                httpUtils.send(HttpMethod.POST, url, requestParams, requestCallBack);
            }

            @Override
            public void onNext(File file) {
                // Each part's field name is a timestamp string from TimeUtils, not a fixed name
                // such as "picFile".
                String key = TimeUtils.getTimeTampString();
                requestParams.addBodyParameter(key, file, "image/png");
            }
        };
        // toArray yields Object[], so map casts each element back to File before compressing it.
        // subscribeOn runs the compression on an io thread and observeOn delivers onNext and
        // onCompleted there as well, so the send in onCompleted also starts off the caller's
        // thread.
        Observable.from(imageFiles.toArray())
                .map(new Func1<Object, File>() {

                    @Override
                    public File call(Object imageFile) {
                        return BitmapUtil.compressImageAndSaveBitmap((File) imageFile);
                    }
                }).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);

    }

    /**
     * 异步get方法
     * 
     * @param url 地址
     * @param userAgent 自定义的User-Agent
     * @param params 表单参数
     * @param callback
     */
    public static <K> void asyncGet(final String url, final String userAgent, final List<BasicNameValuePair> params,
            final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();
        // GET carries its params only in the query string built by getUrl; the request body stays
        // empty.
        final String finalUrl = getUrl(url, params);

        final HttpUtils httpUtils = newHttpUtils(requestParams, finalUrl, userAgent, "");
        httpUtils.send(HttpMethod.GET, finalUrl, requestParams, callback);
    }

    /**
     * 异步POST表单方法
     * 
     * @param url
     * @param params
     * @param callback
     */
    public static <K> void asyncPostForm(final String url, final String userAgent, final List<BasicNameValuePair> params,
            final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();

        // Null or empty params give a POST with no form fields. Otherwise each pair becomes one
        // body parameter in the order given.
        if (params != null && !params.isEmpty()) {
            for (BasicNameValuePair nameValuePair : params) {
                requestParams.addBodyParameter(nameValuePair);
            }
        }

        final HttpUtils httpUtils = newHttpUtils(requestParams, url, userAgent, "");
        httpUtils.send(HttpMethod.POST, url, requestParams, callback);
    }

    /**
     * 异步POST JSON方法
     * 
     * @param url
     * @param userAgent
     * @param json
     * @param callback
     */
    public static <K> void asyncPostJson(final String url, final String userAgent, final String json, final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();
        // Content-Type is set here as a header and again on the entity in getStringEntity. If json
        // is null or empty, no body is attached, but the JSON Content-Type header is still sent.
        requestParams.setHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
        if (!TextUtils.isEmpty(json)) {
            requestParams.setBodyEntity(getStringEntity(json, CONTENT_TYPE_JSON));
        }
        // The json string is passed only so that the request interceptor can log it as the body.
        final HttpUtils httpUtils = newHttpUtils(requestParams, url, userAgent, json);
        // 发送HTTP 请求
        httpUtils.send(HttpMethod.POST, url, requestParams, callback);
    }

    /**
     * 异步POST XML方法
     * 
     * @param url
     * @param userAgent
     * @param xml
     * @param callback
     */
    public static <K> void asyncPostXml(final String url, final String userAgent, final String xml, final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();
        requestParams.setHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_XML);
        // Unlike asyncPostJson, the body entity is set even when xml is empty.
        requestParams.setBodyEntity(getStringEntity(xml, CONTENT_TYPE_XML));

        final HttpUtils httpUtils = newHttpUtils(requestParams, url, userAgent, xml);
        // 发送HTTP 请求
        httpUtils.send(HttpMethod.POST, url, requestParams, callback);
    }

    /**
     * 异步PUT表单方法
     * 
     * @param url
     * @param userAgent
     * @param params
     * @param callback
     */
    public static <K> void asyncPutForm(final String url, final String userAgent, final List<BasicNameValuePair> params,
            final RequestCallBack<K> callback) {
        // The params are encoded by hand into a form body; for example, a=1 and b=2 give
        // "a=1&b=2". The same text is passed on as the logged request body.
        final String bodyContent = URLEncodedUtils.format(params, "UTF-8");
        final RequestParams requestParams = new RequestParams();
        requestParams.setHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_FORM);
        requestParams.setBodyEntity(getStringEntity(bodyContent, CONTENT_TYPE_FORM));
        // 发送HTTP请求
        final HttpUtils httpUtils = newHttpUtils(requestParams, url, userAgent, bodyContent);
        httpUtils.send(HttpMethod.PUT, url, requestParams, callback);
    }

    /**
     * 异步PUT JSON方法
     * 
     * @param url
     * @param userAgent
     * @param json
     * @param callback
     */
    public static <K> void asyncPutJson(final String url, final String userAgent, final String json, final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();
        requestParams.setHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
        // There is no empty check here, so the body is always built from json.
        requestParams.setBodyEntity(getStringEntity(json, CONTENT_TYPE_JSON));
        // 发送HTTP请求
        final HttpUtils httpUtils = newHttpUtils(requestParams, url, userAgent, json);
        httpUtils.send(HttpMethod.PUT, url, requestParams, callback);
    }

    /**
     * 异步PUT XML方法
     * 
     * @param url
     * @param userAgent
     * @param xml
     * @param callback
     */
    public static <K> void asyncPutXml(final String url, final String userAgent, final String xml, final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();
        requestParams.setHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_XML);
        requestParams.setBodyEntity(getStringEntity(xml, CONTENT_TYPE_XML));
        // 发送HTTP请求
        final HttpUtils httpUtils = newHttpUtils(requestParams, url, userAgent, xml);
        httpUtils.send(HttpMethod.PUT, url, requestParams, callback);
    }

    /**
     * 异步DELETE方法
     * 
     * @param url 地址
     * @param userAgent 自定义的User-Agent
     * @param params 表单参数
     * @param callback 回掉方法
     */
    public static <K> void asyncDelete(final String url, final String userAgent, final List<BasicNameValuePair> params,
            final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();
        // Like GET, DELETE sends its params in the query string rather than in a body.
        final String finalUrl = getUrl(url, params);

        final HttpUtils httpUtils = newHttpUtils(requestParams, finalUrl, userAgent, "");
        httpUtils.send(HttpMethod.DELETE, finalUrl, requestParams, callback);
    }

    /**
     * 根据URL和参数获取get方式URL字符串
     * 
     * @param url
     * @param params
     * @return
     */
    private static String getUrl(final String url, final List<BasicNameValuePair> params) {

        String paramsStrings = "";
        if (params != null && !params.isEmpty()) {
            paramsStrings = org.apache.http.client.utils.URLEncodedUtils.format(params, "UTF-8");
        }

        String finalUrl = url;
        if (!TextUtils.isEmpty(paramsStrings)) {
            finalUrl = new StringBuilder().append(url).append("?").append(paramsStrings).toString();
        }
        return finalUrl;
    }

    /**
     * 将多组键值对拼接成form参数形式
     * 
     * @param params key和value的值，先key后value
     * @return
     */
    public static String getFormString(final String... params) {
        if (params == null) {
            return "";
        }
        // Elements are read in pairs as key then value, and an odd trailing element is ignored.
        // For ("a","1","","x","b","2","c"), paramsLength is 3; the pair with the empty key is
        // skipped, "c" is ignored, and the result is "a=1&b=2". Values are not URL-encoded, and a
        // null value is appended as the text "null".
        final int paramsLength = params.length / 2;
        if (paramsLength > 0) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < paramsLength * 2; i += 2) {
                if (!TextUtils.isEmpty(params[i])) {
                    builder.append(params[i]).append("=");
                    builder.append(params[i + 1]).append("&");
                }
            }
            String result = builder.toString();
            // Only the last separator is removed. When no pair is usable the builder stays empty
            // and "" is returned.
            if (result.endsWith("&")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * 生成要POST的BODY内容
     * 
     * @param bodyContent
     * @param contentType
     * @return
     */
    private static StringEntity getStringEntity(final String bodyContent, final String contentType) {
        // Encodes bodyContent as UTF-8 and tags the entity with contentType. If
        // UnsupportedCharsetException is thrown, it is logged and null is returned as the entity.
        StringEntity entity = null;
        try {
            entity = new StringEntity(bodyContent, "UTF-8");
            entity.setContentType(contentType);
        } catch (UnsupportedCharsetException e) {
            DebugLog.e(TAG, "getStringEntity()", e);
        }
        return entity;
    }

    /**
     * POST with an entity the caller builds. The text logged as the request body is the entity's
     * toString result, not its content.
     */
    private static <K> void post(final String url, final String contentType, final String userAgent, final HttpEntity httpEntity,
            final RequestCallBack<K> callback) {
        final RequestParams requestParams = new RequestParams();
        requestParams.setHeader(HEADER_CONTENT_TYPE, contentType);
        requestParams.setBodyEntity(httpEntity);

        final HttpUtils httpUtils = newHttpUtils(requestParams, url, userAgent, httpEntity.toString());
        httpUtils.send(HttpMethod.POST, url, requestParams, callback);
    }

    /**
     * 获取配置好的HttpUtils <b>注意这里设置了静态的CookieStore，以便在多线程之间共享同一个Cookie</b>
     * 
     * @return
     */
    public static HttpUtils newHttpUtils(final RequestParams requestParams, final String url, final String userAgent,
            final String requestEntity) {
        // X-User-Agent is added only when userAgent is non-empty, while x-auth-token is set on
        // every request.
        if (!TextUtils.isEmpty(userAgent)) {
            // 设置自定义User Agent
            requestParams.setHeader(HEADER_USER_AGENT, userAgent);
        }
        // The token is read by reflection from a LoginActivity class in another package, so this
        // code has no compile-time link to it. Any exception is logged, and the header is then
        // sent with the empty initial value.
        String xAuthToken = "";
        try {
            Class<?> clazz = Class.forName("com.bratezo.patient.business.login.LoginActivity");
            Method declaredMethod = clazz.getDeclaredMethod("getToken");
            Object result = declaredMethod.invoke(declaredMethod.invoke(null));
            xAuthToken = (String) result;
        } catch (Exception e) {
            DebugLog.e(TAG, "", e);
        }
        requestParams.setHeader("x-auth-token", xAuthToken);

        // A new client is built for each request. A retry count of 0 means a failed request is not
        // resent, the timeout is 10000 ms, and a cache expiry of 0 stops xUtils from serving a
        // cached response.
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configTimeout(10000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        // All clients share the static cookieStore, so a session cookie received by one request
        // goes out with the next.
        httpUtils.configCookieStore(cookieStore);

        // The cast relies on xUtils building a DefaultHttpClient, which is the class that provides
        // the interceptor hooks used below.
        DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

            @Override
            public void process(org.apache.http.HttpRequest request, HttpContext context) throws HttpException, IOException {
                // Logs each outgoing request, using requestEntity as the body text; the real
                // entity is not read here.
                DebugLog.d(TAG, HTTPUtil.getRequestInfo(request, requestEntity));
            }
        });
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

            @Override
            public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
                // If the response has an x-auth-token header, its first value is saved through
                // LoginActivity.setToken, so the next newHttpUtils call sends that token. Failures
                // are only logged.
                Header[] xAuthTokenHeaders = response.getHeaders("x-auth-token");
                if (xAuthTokenHeaders != null && xAuthTokenHeaders.length > 0) {
                    String xAuthToken = xAuthTokenHeaders[0].getValue();
                    try {
                        Class<?> clazz = Class.forName("com.bratezo.patient.business.login.LoginActivity");
                        Method declaredMethod = clazz.getDeclaredMethod("setToken", String.class);
                        declaredMethod.invoke(null, xAuthToken);
                    } catch (Exception e) {
                        DebugLog.e(TAG, "", e);
                    }
                }

                Header[] headers = response.getHeaders(HEADER_CONTENT_TYPE);
                if (headers == null || headers.length == 0) {
                    DebugLog.d(TAG, HTTPUtil.getResponseInfo(response, url, ""));
                    return;
                }
                // Only the first Content-Type header is checked. "application/json" is matched
                // rather than CONTENT_TYPE_JSON because the server's value need not carry the same
                // charset suffix.
                String contentType = headers[0].getValue();
                if (contentType
                        .contains(CONTENT_TYPE_FORM) || contentType.contains("application/json")
                        || contentType.contains(CONTENT_TYPE_XML) || contentType.contains("text/html")) {
                    // The body is read and logged only for form, JSON, XML and HTML responses.
                    // Other types, such as file downloads, are logged without content so their
                    // streams stay unread.
                    HttpEntity entity = response.getEntity();
                    if (entity == null) {
                        DebugLog.d(TAG, HTTPUtil.getResponseInfo(response, url, ""));
                    } else {
                        String responseContent = "";
                        // 从HttpEntity中获取内容
                        try {
                            responseContent = EntityUtils.toString(entity, "utf-8");
                        } catch (Exception e) {
                            DebugLog.e(TAG, "", e);
                        }
                        DebugLog.d(TAG, HTTPUtil.getResponseInfo(response, url, responseContent));
                        // Reading a non-repeatable entity consumes its stream, so it is replaced
                        // with a StringEntity of the text just read; this lets the callback read
                        // the body again. If the read failed, the replacement body is "".
                        if (!entity.isRepeatable()) {
                            // 将响应内容构造成响应实体
                            // 记录了日志,就把Entity替换掉了response.setEntity，这里把Entity再给设置上了
                            response.setEntity(new StringEntity(responseContent, "utf-8"));
                        }
                    }
                } else {
                    DebugLog.d(TAG, HTTPUtil.getResponseInfo(response, url, ""));
                }
            }
        });
        return httpUtils;
    }
}
