/*
 * Asks a server whether a newer app version exists, then downloads and installs it. Both public
 * entry points post a JSON body with type and productType, parse the reply into UpdateInfo with
 * Gson, and compare its version name with the local one. checkUpdate is the manual path: it
 * dismisses its progress dialog once a reply arrives and shows "当前已经是最新版本" when there is no update
 * or the request fails. forceUpdate stays silent unless an update exists, and the reply's
 * forceUpdate field decides whether the dialog can be dismissed. Tapping update installs an APK
 * already in a fixed file if its version and signature match; otherwise it downloads the file,
 * shows progress in UpdateDialog and checks the signature again before installing.
 */
package com.bratezo.yilingdoctor.business.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.LauncherManager;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;
import com.bratezo.yilingdoctor.framework.ui.dialog.AlertDialogBuilder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件更新管理类
 */
public final class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    public static final String PRODUCTTYPE = "1";

    public static final String ANDROID = "0";

    //要请求的接口
    public static final String UPDATEURL = "/appinfo/detail";

    //下载的文件保存在本地的文件名
    private static final String FILENAME = "updata.apk";

    /**
     * Only the static methods are used, so no instances are made.
     */
    private UpdateManager() {
    }

    /**
     * 有新版本的时候提示更新，如果当前已经是最新版本会提示“当前已经是最新版本”
     */
    public static void checkUpdate(final Activity activity, String baseUrl, String type, String productType, String urlPath) {
        DebugLog.d(TAG, "checkUpdate()");
        final ProgressDialog pd = ProgressDialog.getProgressDialog(activity);

        requestUpdateInfo(activity, baseUrl, type, productType, urlPath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UpdateInfo updateInfo = null;

                try {
                    // If parsing fails, updateInfo stays null and hasNewVersion returns false, so
                    // a malformed reply looks the same as having no update.
                    updateInfo = new Gson().fromJson(responseInfo.result, UpdateInfo.class);
                } catch (Exception e) {
                    DebugLog.e(TAG, "", e);
                }

                DebugLog.d(TAG, "requestUpdateInfo callback() updateInfo = " + updateInfo);

                // Dismissed before either branch so the loading dialog never stays behind the
                // result.
                pd.dismiss();

                if (hasNewVersion(updateInfo)) {
                    showUpdateDialog(activity, updateInfo.getData(), true);
                } else {
                    new AlertDialogBuilder(activity).setMessage("当前已经是最新版本").setNeedCloseButton(false)
                            .create().show(Gravity.CENTER, 0, 0, 3000);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                pd.dismiss();
                // A network failure shows the same "latest version" text as a real no-update
                // reply.
                new AlertDialogBuilder(activity).setMessage("当前已经是最新版本").setNeedCloseButton(false)
                        .create().show(Gravity.CENTER, 0, 0, 3000);
            }
        });
    }

    /**
     * 如果有新版本，提示用户更新，如果当前已经是最新版本，啥也不干
     */
    public static void forceUpdate(final Activity activity, String baseUrl, String type, String productType, String urlPath) {
        DebugLog.d(TAG, "forceUpdate()");

        requestUpdateInfo(activity, baseUrl, type, productType, urlPath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UpdateInfo updateInfo = null;

                try {
                    updateInfo = new Gson().fromJson(responseInfo.result, UpdateInfo.class);
                } catch (Exception e) {
                    DebugLog.e(TAG, "forceUpdate()", e);
                }

                DebugLog.d(TAG, "requestUpdateInfo callback() updateInfo = " + updateInfo);

                // The reply is asynchronous, so the activity may be finishing by then; in that
                // case no dialog is shown.
                if (activity != null && !activity.isFinishing() && hasNewVersion(updateInfo)) {
                    UpdateInfo.DataBean data = updateInfo.getData();
                    // An empty forceUpdate field shows no dialog even when a newer version exists.
                    // "1" gives a non-cancelable dialog with a "退出" button, and any other value
                    // gives a cancelable one.
                    if (!TextUtils.isEmpty(data.getForceUpdate())) {
                        if (data.getForceUpdate().equals("1")) {
                            showUpdateDialog(activity, data, false);
                        } else {
                            showUpdateDialog(activity, data, true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 获取版本信息
     */
    private static void requestUpdateInfo(Context context, String baseUrl, String type, String productType, String path, RequestCallBack<String> callBack) {
        // With type "0" and productType "1" the body is {"type":"0","productType":"1"}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("productType", productType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns at once; the result arrives later through callBack.
        XUtilsRequest.asyncPostJson(baseUrl, path, obj.toString(), callBack);
    }

    /**
     * 判断是否有新版本
     *
     * @param ui 远程版本信息
     * @return true——有新版本 false——没有新版本
     */
    private static boolean hasNewVersion(UpdateInfo ui) {
        DebugLog.d(TAG, "hasNewVersion()");

        // Returns false for a missing reply, missing data or an empty remote version.
        if (ui == null) {
            DebugLog.d(TAG, "hasNewVersion() updateInfo == null");
            return false;
        }

        UpdateInfo.DataBean dataEntity = ui.getData();

        if (dataEntity == null) {
            DebugLog.d(TAG, "hasNewVersion() dataEntity == null");
            return false;
        }

        String remoteVersionName = dataEntity.getVersion();
        if (TextUtils.isEmpty(remoteVersionName)) {
            DebugLog.d(TAG, "hasNewVersion() versionName is empty");
            return false;
        }

        String localVersionName = Environment.getInstance().getMyVersionName();

        // Dot-separated parts are compared as numbers. For example "1.10" vs "1.9" gives true.
        return compareVersionNames(remoteVersionName, localVersionName) > 0;
    }

    /**
     * 按点分段比较版本名称，数字段按数值比较
     */
    private static int compareVersionNames(String a, String b) {
        // Compares the two names part by part, splitting on a literal dot. A missing part counts
        // as "0", so "2.0" equals "2.0.0", and "2.0.1" vs "2.0" gives 1 at the third part.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                long la = Long.parseLong(sa);
                long lb = Long.parseLong(sb);
                c = la < lb ? -1 : (la == lb ? 0 : 1);
            } catch (NumberFormatException e) {
                // If either part is not a plain number, they are compared as strings. For example
                // "10" vs "9a" compares lexically and comes out negative. A string result can be
                // any negative or positive value, but callers check only its sign.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 显示更新对话框
     */
    private static void showUpdateDialog(final Activity activity, final UpdateInfo.DataBean dataEntity, boolean cancelable) {
        DebugLog.d(TAG, "showUpdateDialog() dataEntity = " + dataEntity + ", cancelable = " + cancelable);

        StringBuilder sb = new StringBuilder();
        // For example, version 3.2 with no description gives "有更新版本：V3.2"; a description is added
        // on new lines.
        sb.append("有更新版本：V").append(dataEntity.getVersion());

        String des = dataEntity.getDescription();
        if (!TextUtils.isEmpty(des)) {
            sb.append("\n更新内容：\n").append(des);
        }

        //提示对话框右边的按钮文字
        final String btnText = cancelable ? "取消" : "退出";

        // The button text decides behaviour inside the dialog: "退出" kills the process on close.
        final UpdateDialog updateDialog = new UpdateDialog(activity, btnText);
        updateDialog.setMessage(sb.toString());
        // A non-cancelable dialog cannot be closed with the back key or by touching outside it.
        updateDialog.setCancelable(cancelable);
        updateDialog.setCanceledOnTouchOutside(cancelable);
        updateDialog.setUpdateBtnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The same file path is reused between runs. A file already there is installed
                // without downloading only if its version name exactly matches the server's and
                // its package and signature match the installed app.
                File updateAPKFile = getUpdateAPKFile();
                if (updateAPKFile.exists()) {
                    String versionName = getAPKFileVersionName(activity, updateAPKFile);
                    if (!TextUtils.isEmpty(versionName) && versionName.equals(dataEntity.getVersion())
                            && hasSameSignature(activity, updateAPKFile)) {
                        //下载过，立即安装
                        updateDialog.dismiss();
                        LauncherManager.installAPK(activity, updateAPKFile);
                        return;
                    }
                }

                // Reached when there is no file, or the file is stale, unreadable or signed
                // differently.
                downloadApk(activity, updateAPKFile, dataEntity, updateDialog);
            }
        });

        updateDialog.show(Gravity.CENTER, 0, 0);
    }

    /**
     * 下载apk
     */
    private static void downloadApk(final Context context, final File desFile, final UpdateInfo.DataBean dataEntity, final UpdateDialog dialog) {
        DebugLog.d(TAG, "downloadApk()");
        // Removes any old or partial file so the download writes a new copy.
        desFile.delete();
        XUtilsRequest.asyncDownload(dataEntity.getApkUrl(), desFile.getAbsolutePath(), new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // A total of zero or less means the length is unknown, and skipping it avoids
                // division by zero. The maths stays in long before the cast, so 3,000,000 of
                // 12,000,000 bytes gives 25.
                if (dialog.isShowing() && total > 0) {
                    dialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                // A file from another package or signer is deleted and reported through the
                // handler-backed setError.
                if (!hasSameSignature(context, desFile)) {
                    desFile.delete();
                    dialog.setError("下载出错了");
                    return;
                }

                //安装app
                LauncherManager.installAPK(context, desFile);

                //隐藏下载ALERT
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissal is posted to the main looper. The isShowing check skips it if
                        // the dialog is already closed.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, final String s) {
                DebugLog.e(TAG, s + "", e);

                // This failure text counts as a finished download. onSuccess ignores its argument
                // and checks desFile instead, so passing null still runs the signature check.
                if ("maybe the file has downloaded completely".equals(s)) {
                    onSuccess(null);
                    return;
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            String error;
                            // A "Not Found" reply is shown as an expired download link; any other
                            // failure gets a general error text.
                            if ("Not Found".equals(s)) {
                                error = "下载地址已经失效";
                            } else {
                                error = "下载出错了";
                            }
                            dialog.setError(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取下载到本地的apk文件
     */
    private static File getUpdateAPKFile() {
        // The directory under the SD path is created on demand, so the file survives between runs
        // for the cached-install check.
        File dir = new File(Environment.getInstance().getSDPath() + "/update/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, FILENAME);
    }

    /**
     * 判断apk文件是否与当前app包名相同且签名一致
     */
    private static boolean hasSameSignature(Context context, File apkFile) {
        // Returns true only when the archive parses, has signatures, belongs to this app's package
        // and has a signature array equal, element by element in order, to the installed app's.
        // Any exception gives false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            DebugLog.e(TAG, "hasSameSignature()", e);
            return false;
        }
    }

    /**
     * 获取apk文件所属app的版本名称
     *
     * @return apk的版本名称，如果出错，返回""
     */
    private static String getAPKFileVersionName(Context context, File apkFile) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
            // If the archive cannot be parsed, pi is null, and the resulting exception is caught
            // and returns "", which the caller treats as no match.
            return pi.versionName;
        } catch (Exception e) {
            DebugLog.e(TAG, "getAPKFileVersionCode()", e);
            return "";
        }
    }
}
