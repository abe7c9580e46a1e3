/*
 * Hosts a WebView inside a BaseView and wires up its clients. The web view client sends special
 * URL paths to native screens, shows a progress dialog while a page loads, and swaps in an
 * ErrorView when loading fails or the network drops. The chrome client shows JavaScript alerts as
 * native dialogs and answers page file-upload requests with a single image from
 * AndroidImagePicker. The download listener fetches files into the app directory and opens them as
 * PDFs. These callbacks share load state (isError, progressDialog, errorView), while the pending
 * upload callbacks are static and shared by every instance. getContext() is cast to Activity in
 * several places, so the view must be created with an Activity context.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.LauncherManager;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PDFViewActivity;
import com.bratezo.yilingdoctor.framework.ui.PreviewManager;
import com.bratezo.yilingdoctor.framework.ui.dialog.JsAlertDialog;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public final class BrowserView extends BaseView implements BaseView.NetworkChangeListener {

    private static final String TAG = BrowserView.class.getSimpleName();

    private MyWebViewClient webViewClient;
    private WebView webView;
    private ErrorView errorView;

    /**
     * Static guard checked before enabling WebView debugging; being static, it is shared by all
     * instances.
     */
    private static boolean isSet = false;

    private BrowserProgressDialog progressDialog;

    /**
     * Set by onReceivedError and cleared by onPageStarted when the network is up; onPageFinished
     * reads it to decide whether the error view stays visible.
     */
    private boolean isError;

    /**
     * Upload callback from the Android 5.0+ chooser, stored statically so one pending callback is
     * shared across instances; cleared whenever shouldOverrideUrlLoading hands a URL to a native
     * screen.
     */
    static ValueCallback<Uri[]> filePathCallback;
    /**
     * Counterpart of filePathCallback for the single-Uri choosers used before Android 5.0.
     */
    static ValueCallback<Uri> filePathCallback4;
    /**
     * Set once a picked image is delivered through the single-Uri path (ispath) or the array path
     * (isuri); nothing in this class resets them.
     */
    static boolean ispath = false;
    static boolean isuri = false;

    public BrowserView(Context context) {
        super(context);
        init(context);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init(Context context) {
        // Enable remote WebView debugging for debuggable builds
        if (!isSet) {
            // Debugging is enabled only on KitKat and later, where setWebContentsDebuggingEnabled
            // exists, and only when the application is flagged debuggable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (context.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                // do nothing
            } else {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }


        webView = new WebView(context);

        addContentView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);



        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation permissions are stored under the app-private "database" directory.
        settings.setGeolocationDatabasePath(context.getDir("database", Context.MODE_PRIVATE)
                .getPath());
        settings.setGeolocationEnabled(true);
        // LOAD_NO_CACHE sends every load to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The client is kept in a field because onNetworkChange and onPageStarted call its
        // onReceivedError directly to show the offline state.
        webView.setWebViewClient(webViewClient = new MyWebViewClient());

        // The cast throws ClassCastException for a non-Activity context; the chrome client holds
        // the activity only through a WeakReference.
        webView.setWebChromeClient(new MyWebChromeClient(new WeakReference<>
                ((Activity) getContext())));



        webView.setDownloadListener(new MyDownloadListener((Activity) getContext()));

        // Subscribes to BaseView connectivity changes, which arrive in onNetworkChange.
        setNetworkChangeListener(this);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Exposes javaInterface to page scripts under the given name; WebView makes such objects
     * visible only from the next page load, so it must be added before loadUrl.
     */
    public void addJavascriptInterface(String name, IJavascriptInterface javaInterface) {
        webView.addJavascriptInterface(javaInterface, name);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean onNetworkChange(boolean isNetworkAvailable) {
        DebugLog.d(TAG, "onNetworkChange() isNetworkAvailable = " + isNetworkAvailable);
        if (isNetworkAvailable) {
            webView.reload();
        } else {
            webViewClient.
                    onReceivedError(
                            webView, 0, "", webView.getUrl());
        }
        return false;
    }

    @SuppressWarnings("unused")
    public final void loadJavaScript(String jsCommand, final JSResultCallback
            jsMethodResultCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(
                    jsCommand, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (jsMethodResultCallback != null) {
                                jsMethodResultCallback.onResult(value);
                            }
                        }
                    });
        } else {
            if (jsMethodResultCallback != null) {
                webView.addJavascriptInterface(jsMethodResultCallback, "jsMethodResultCallback");
            }
            webView.loadUrl("javascript:" + jsCommand);
        }
    }

    /**
     * CookieSyncManager.createInstance must come before getInstance, which throws otherwise;
     * sync() then flushes the stored cookie so the next request for url sends it.
     */
    public void setCookie(String url, String cookie) {
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.d(TAG, "onKeyDown()");
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        // The page is told first through its onKeyBackPressed() function; on KitKat+ this
        // evaluation is asynchronous, so the history step does not wait for it.
        loadJavaScript("onKeyBackPressed()", null);
        webView.goBack();
    }

    /**
     * Opens the login screen by class name through reflection, so this class needs no compile-time
     * reference to it. The flags clear the task so the login activity starts a fresh one, and the
     * current activity is finished. If the class is absent, only an error is logged.
     */
    private static void startLoginActivity(Activity activity) {
        try {
            Class clazz = Class.forName("com.bratezo.patient.business.login.LoginActivity");
            Intent intent = new Intent(activity, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } catch (ClassNotFoundException e) {
            DebugLog.e(TAG, "", e);
        }
    }

    /**
     * Downloads any file the page offers as a download into the app directory while a progress
     * dialog is shown, then opens the result as a PDF.
     */
    private static final class MyDownloadListener implements DownloadListener {

        private WeakReference<Activity> activityWeakReference;

        private MyDownloadListener(Activity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimeType, long contentLength) {

            DebugLog.d(TAG, "onDownloadStart() url = " + url);
            DebugLog.d(TAG, "onDownloadStart() userAgent = " + userAgent);
            DebugLog.d(TAG, "onDownloadStart() contentDisposition = " + contentDisposition);
            DebugLog.d(TAG, "onDownloadStart() mimeType = " + mimeType);
            DebugLog.d(TAG, "onDownloadStart() contentLength = " + contentLength);

            final Activity activity = activityWeakReference.get();

            final ProgressDialog progressDialog = new ProgressDialog(activity);

            progressDialog.show();

            String fileName = url.substring(url.lastIndexOf('/'));
            final String filePath = Environment.getInstance().getMyDir() + fileName;

            XUtilsRequest.asyncDownload(
                    url, filePath, new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // The check on total avoids dividing by zero when the size is unknown;
                            // for example, 512 of 2048 bytes shows "25%".
                            if (total > 0) {
                                progressDialog.setMessage((current * 100L / total) + "%");
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            progressDialog.dismiss();
                            // An external PDF handler is tried first through LauncherManager; when
                            // that returns false, the file opens in the in-app PDFViewActivity.
                            if (!LauncherManager.openPDF(activity, filePath)) {
                                Intent intent = new Intent(activity, PDFViewActivity.class);
                                intent.putExtra("pdfFilePath", filePath);
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On failure the dialog is closed and nothing else is reported.
                            progressDialog.dismiss();
                        }
                    });

        }
    }

    private static final class MyWebChromeClient extends WebChromeClient {

        private WeakReference<Activity> activityWeakReference;

        public MyWebChromeClient( WeakReference<Activity> activityWeakReference) {
            this.activityWeakReference = activityWeakReference;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            DebugLog.d(TAG, "onJsAlert() url = " + url + ", message = " + message);

            // The native dialog confirms the JsResult from its callback; returning true tells
            // WebView the alert is handled here, so the page's alert() call stays blocked until
            // confirm() runs.
            new JsAlertDialog((Activity) view.getContext(), message, new JsAlertDialog.OnResult() {
                @Override
                public void onResult() {
                    result.confirm();
                }
            }).show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            DebugLog.d(TAG, "onJsConfirm() url = " + url + ", message = " + message);
            // Confirm and prompt dialogs are only logged; WebView's default handling applies.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            url.startsWith("xyre:");

            return super.onJsPrompt(view, url, message, defaultValue, result);

        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
            DebugLog.d(TAG,
                    "message = " + message + ", lineNumber = " + lineNumber + ", sourceID = " + sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            DebugLog.d(TAG, "consoleMessage = " + consoleMessage);
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Chooser entry point without an accept type. The first picked image's file Uri goes to
         * the page through the given callback, and the callback is also kept in filePathCallback4.
         */
        public void openFileChooser(final ValueCallback<Uri> filePathCallback){
            DebugLog.d(TAG, "openFileChooser()");

            Activity activity = activityWeakReference.get();
            AndroidImagePicker.getInstance().pickSingle(
                    activity, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(List<ImageItem> items) {
                            ispath = true;
                            String path = items.get(0).path;
                            DebugLog.d(TAG, "onImagePickComplete() path = " + path);
                            filePathCallback.onReceiveValue(Uri.fromFile(new File(path)));
                        }
                    });


            filePathCallback4 = filePathCallback;

        }


        /**
         * acceptType is not consulted; the untyped callback receives a single file Uri, picked
         * with pickSingleForResult rather than pickSingle.
         */
        public void openFileChooser(final ValueCallback filePathCallback, String acceptType) {
            DebugLog.d(TAG, "openFileChooser()");

            Activity activity = activityWeakReference.get();
            AndroidImagePicker.getInstance().pickSingleForResult(
                    activity, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(List<ImageItem> items) {
                            ispath = true;
                            String path = items.get(0).path;
                            DebugLog.d(TAG, "onImagePickComplete() path = " + path);
                            filePathCallback.onReceiveValue(Uri.fromFile(new File(path)));
                        }
                    });
            filePathCallback4 = filePathCallback;

        }


        /**
         * File upload callback for platform versions prior to Android 5.0
         */
        @Override
        public void openFileChooser(final ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            DebugLog.d(TAG, "openFileChooser()");

            // As in the other overloads, acceptType and capture are not consulted, and only one
            // image can be returned.
            Activity activity = activityWeakReference.get();
            AndroidImagePicker.getInstance().pickSingleForResult(
                    activity, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(List<ImageItem> items) {
                            ispath = true;
                            String path = items.get(0).path;
                            DebugLog.d(TAG, "onImagePickComplete() path = " + path);
                            filePathCallback.onReceiveValue(Uri.fromFile(new File(path)));
                        }
                    });
            filePathCallback4 = filePathCallback;

        }

        /**
         * File upload callback for Android 5.0+
         */
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            DebugLog.d(TAG, "onShowFileChooser()");

            // fileChooserParams are not consulted; the one picked image is wrapped in a
            // one-element array because this callback takes Uri[].
            Activity activity = activityWeakReference.get();
            AndroidImagePicker.getInstance().pickSingleForResult(
                    activity, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(List<ImageItem> items) {
                            String path = items.get(0).path;
                            DebugLog.d(TAG, "onImagePickComplete() path = " + path);
                            Uri[] u = new Uri[1];
                            isuri = true;
                            u[0] = Uri.fromFile(new File(path));
                            filePathCallback.onReceiveValue(u);
                        }
                    });


            BrowserView.filePathCallback = filePathCallback;
            // Returning true claims the request, so WebView waits for filePathCallback instead of
            // showing its own chooser.
            return true;
        }


    }

    /**
     * Inner, non-static class so it can read and replace the enclosing view's dialog, error flag
     * and error view.
     */
    private final class MyWebViewClient extends WebViewClient {

        /**
         * Serializes the replacement and dismissal of progressDialog across the page-start,
         * page-finish and error callbacks.
         */
        private Object lock = new Object();

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            DebugLog.d(TAG, "shouldOverrideUrlLoading() url = " + url);

            String path = Uri.parse(url).getPath();
            DebugLog.d(TAG, "path = " + path);

            // Each intercepted branch clears both pending upload callbacks and returns true, so
            // the WebView does not load the URL itself.
            if ("/reportJsp/ylbs_medical.jsp".equals(path)) {
                filePathCallback4 = null;
                filePathCallback = null;
                LauncherManager.startBrowser((Activity) webView.getContext(), url);
                return true;
            } else if ("/back".equals(path)) {
                filePathCallback4 = null;
                filePathCallback = null;
                ((Activity) webView.getContext()).finish();
                return true;
            } else if ("/relogin".equals(path)) {
                filePathCallback4 = null;
                filePathCallback = null;
                startLoginActivity((Activity) webView.getContext());
                return true;
            } else if (path != null && (path.endsWith(".jpg")
                    || path.endsWith(".jpeg")
                    || path.endsWith(".png"))) {
                // Paths ending in .jpg, .jpeg or .png (case-sensitive) open in the native photo
                // viewer instead.
                filePathCallback4 = null;
                filePathCallback = null;
                PreviewManager.openUriPhotoViewActivity((Activity) getContext(), url);
                return true;
            } else {
                // Any other URL gets the default handling, which lets the WebView load it.
                return super.shouldOverrideUrlLoading(webView, url);
            }

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);

            DebugLog.d(TAG, "onPageStarted() url = " + url);

            // The progress dialog is shown only when online; when offline, the start of a load is
            // turned into an error at once.
            if (Environment.getInstance().isNetworkAvailable()) {
                isError = false;

                synchronized (lock) {
                    // The previous dialog is dismissed before a new one is stored, so only the
                    // latest load's dialog is referenced.
                    if (progressDialog != null) {
                        progressDialog.dismiss(false);
                    }
                    progressDialog = BrowserProgressDialog.createInstance(
                            (Activity) getContext(), "加载中");
                }
            } else {
                webViewClient.onReceivedError(
                        BrowserView.this.webView, 0, "", url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            DebugLog.d(TAG, "onPageFinished() url = " + url);

            synchronized (lock) {
                // An error during this load keeps the error view visible; a clean finish hides it.
                if (isError) {
                    if (errorView != null) {
                        errorView.setVisibility(VISIBLE);
                    }
                } else {
                    if (errorView != null) {
                        errorView.setVisibility(GONE);
                    }
                }

                if (progressDialog != null) {
                    progressDialog.dismiss(false);
                    progressDialog = null;
                }
            }

            String cookieStr = CookieManager.getInstance().getCookie(url);
            DebugLog.d(TAG, "url = " + url);
            DebugLog.d(TAG, "cookie = " + cookieStr);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.FROYO)
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            DebugLog.d(TAG, "onReceivedError() errorCode = " + errorCode + ", description = " +
                    description + ", failingUrl = " + failingUrl);

            synchronized (lock) {
                isError = true;
                // Clearing the field after dismissal lets onPageFinished skip a second dismissal.
                if (progressDialog != null) {
                    progressDialog.dismiss(false);
                    progressDialog = null;
                }
            }

            // Stops the failing load. If onPageFinished still fires, it sees isError and keeps the
            // error view shown.
            view.stopLoading();
            view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // The error view is created once, added over the content and reused; later errors only
            // make it visible again.
            if (errorView == null) {
                errorView = new ErrorView(getContext());
                errorView.setBackToHomeBtnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The back button goes back in history when possible. On the index
                                // activity it relaunches that same activity with single-top and
                                // brought-to-front flags instead of closing it; on any other
                                // activity it finishes it.
                                Activity lastFragmentActivity = (Activity) getContext();
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                } else if (lastFragmentActivity.getClass().getCanonicalName().equals
                                        ("com.bratezo.yilingdoctor.index.IndexActivity")) {
                                    try {
                                        Intent intent = new Intent(
                                                lastFragmentActivity, lastFragmentActivity.getClass
                                                ());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        lastFragmentActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        DebugLog.e(TAG, "", e);
                                    }
                                } else {
                                    lastFragmentActivity.finish();
                                }
                            }
                        });
                addContentView(errorView);
            } else {
                errorView.setVisibility(VISIBLE);
            }


            // Message and action depend on connectivity: online offers a reload of the page,
            // offline opens the system network settings.
            if (Environment.getInstance().isNetworkAvailable()) {
                errorView.showError(
                        BrowserView.this, "网络异常", "刷新", new Runnable() {
                            @Override
                            public void run() {
                                webView.reload();
                            }
                        });
            } else {
                errorView.showError(
                        BrowserView.this, "网络未连接", "打开网络", new Runnable() {
                            @Override
                            public void run() {
                                LauncherManager.startNetSetting(getContext());
                            }
                        });
            }
        }
    }
}
