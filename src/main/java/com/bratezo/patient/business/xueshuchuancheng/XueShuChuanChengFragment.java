/*
 * Shows a pull-to-refresh list of one doctor's resources of a single kind, chosen by the type
 * argument (0 video, 1 audio, 2 literature). Pages come from XueShuChuanChengReqeust, which calls
 * back into onResoureceSuccess or onResourceFailure. mPageNum is set to 1 to start a reload and
 * advances after each non-null page. Tapping an item opens it at once when its auth type is empty
 * or "0"; otherwise PermissionDialog decides. The tapped item is kept in mEntity so a PAY_SUCCESS
 * event can open it later. Video opens in YiYangAct and the other types in WebActivity.
 */
package com.bratezo.patient.business.xueshuchuancheng;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.resource.ResourceAdapter;
import com.bratezo.patient.business.resource.ResourceBean;
import com.bratezo.patient.business.resourcebuy.activity.PermissionDialog;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XueShuChuanChengFragment extends BasePullableLvFragment<XueShuChuanChengReqeust> implements XueShuChuanChengReqeustListener {

    /**
     * 0 is video, 1 audio, 2 literature. Any other value gets the "专著" title in startYiAn but an
     * empty title and typeName in onItemClick.
     */
    private int mType;
    private String mDoctorId;
    private List<ResourceBean> mList;
    private ResourceAdapter mAdapter;
    /**
     * Set once the views exist and cleared in onPause. The first onResume after initOtherView
     * therefore skips the reload, while every later resume reloads from page 1.
     */
    private boolean isInit = false;
    /**
     * The last tapped item that may still be waiting on payment. startYiAn clears it once the item
     * is opened.
     */
    private ResourceBean mEntity;

    /**
     * The id and type go into the arguments Bundle, which initData reads back, so they survive the
     * fragment being recreated.
     */
    public static XueShuChuanChengFragment newFragment(String doctorId, int type) {
        XueShuChuanChengFragment instence = new XueShuChuanChengFragment();
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", doctorId);
        bundle.putInt("type", type);
        instence.setArguments(bundle);
        return instence;
    }

    @Override
    protected void initData() {
        mDoctorId = getArguments().getString("doctorId");
        mType = getArguments().getInt("type");
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        isInit = true;
        mAdapter = new ResourceAdapter(mList, mContext);
        setAdapter(mAdapter);
        setDivider();
    }

    @Override
    protected void onItemClick(int position) {
        // position is used directly as an index into mList, with no offset applied.
        final ResourceBean entity = mList.get(position);
        mEntity = entity;
        String title = "";
        String typeName = "";
        if (entity != null) {
            // An empty auth type and "0" both mean the item opens without a permission check. Any
            // other value, for example "1", goes through PermissionDialog.
            if (TextUtils.isEmpty(entity.getAuthType())) {
                startYiAn(entity);
            } else if (entity.getAuthType().equals("0")) {
                startYiAn(entity);
            } else {
                if (mType == 0) {
                    title = "视频";
                    typeName = "0";
                } else if (mType == 1) {
                    title = "音频";
                    typeName = "1";
                } else if (mType == 2) {
                    title = "文献";
                    typeName = "2";
                }
                // typeName repeats mType as a string, and title is the dialog's label for the
                // resource kind.
                PermissionLookEntity perlEnt = new PermissionLookEntity(title, entity.getResourceName(), entity.getPrice(), entity.getValidityPeriod(), entity.getId(), typeName);
                // The item opens only when canLock is true. mEntity stays set either way, so a
                // later PAY_SUCCESS event can still open it.
                new PermissionDialog(getActivity(), entity.getId(), entity.getAuthType(), perlEnt, new PermissionDialog.PermissionListener() {
                    @Override
                    public void checkPermission(boolean canLock) {
                        if (canLock) {
                            startYiAn(entity);
                        }
                    }
                });
            }
        }
    }

    // 下载文件
    private void downloadFile(String url, String fileName) {
        // Rejects a non-empty URL that contains no dot. An empty URL passes this check.
        if (!TextUtils.isEmpty(url) && !url.contains(".")) {
            CustomToast.makeText(getActivity(), "无法读取该文件类型", 1000L).show();
            return;
        }
        // Files are cached in the app directory under fileName. If a file with that name already
        // exists, it is opened without downloading again.
        String saveFilePath = Environment.getInstance().getMyDir() + File.separator + fileName;
        File file = new File(saveFilePath);
        if (file.exists()) {
            openPdfFile(saveFilePath);
            return;
        }
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(getActivity());
        dialog.show();
        final String filePath = saveFilePath;
        // Both outcomes dismiss the progress dialog first, then either open the file or show a
        // toast.
        RequestCallBack<File> callBack = new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                dialog.dismiss();
                openPdfFile(filePath);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                CustomToast.makeText(getActivity(), "文件打开失败,请重试", 1000L).show();
            }
        };
        XUtilsRequest.asyncDownload(url, saveFilePath, callBack);
    }

    /**
     * Type 2, and any value other than 0 or 1, gets the "专著" title.
     */
    private void startYiAn(ResourceBean bean) {
        String title;
        if (mType == 0) {
            title = "视频";
        } else if (mType == 1) {
            title = "音频";
        } else {
            title = "专著";
        }
        if (mType == 0) {
            Intent intent = new Intent(getActivity(), YiYangAct.class);
            // The parameters are joined with "&", so detailUrl must already carry a query string.
            // For example, "…?id=5" becomes "…?id=5&x-auth-token=T&type=0". For video the token is
            // appended even when it is empty.
            intent.putExtra(YiYangAct.WEB_URL_CODE, bean.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            intent.putExtra(YiYangAct.VIDEO_URL_CODE, bean.getResourceUrl());
            intent.putExtra(YiYangAct.TITLE_CODE, title);
            // Only free items (auth type "0") get a share link; paid ones pass no share extra, and
            // an empty one for web pages.
            if ("0".equals(bean.getAuthType())) {
                intent.putExtra(YiYangAct.SHARE_CODE, bean.getShareUrl());
            }
            startActivity(intent);
        } else {
            String shareUrl = "";
            if ("0".equals(bean.getAuthType())) {
                shareUrl = bean.getShareUrl();
            }
            // Without a token the detail URL is opened unchanged.
            if (!TextUtils.isEmpty(LoginActivity.getToken())) {
                WebActivity.startActivity(mContext, title, bean.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0", shareUrl);
            } else {
                WebActivity.startActivity(mContext, title, bean.getDetailUrl(), shareUrl);
            }
        }
        // Cleared so that a later PAY_SUCCESS event does not reopen the same item.
        mEntity = null;
    }

    @Override
    protected void setEventBusListener(EventAction action) {

        // After a payment succeeds, the item tapped before the dialog is opened, if one is still
        // pending.
        if (action.type == EventType.PAY_SUCCESS) {
            if (mEntity != null) {
                startYiAn(mEntity);
            }
        }

    }

    @Override
    protected XueShuChuanChengReqeust getHttpRequest() {
        mIsVisibleToUser = true;
        return new XueShuChuanChengReqeust(getActivity(), this);
    }

    @Override
    protected void getData() {
        // The request uses the current page number. onResoureceSuccess decides whether to replace
        // or append based on that same value.
        mHttpRequest.getResourceData(mDoctorId, mType, mPageNum);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isInit = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, returning from YiYangAct: onPause cleared isInit, so the list reloads from
        // page 1.
        if (!isInit) {
            mPageNum = 1;
            getData();
        }
    }

    @Override
    public void onResoureceSuccess(List<ResourceBean> list) {
        // Stops the pull indicator whether or not a list came back.
        mPlv.onRefreshComplete();
        // Page 1 replaces the list; later pages append. Example: page 1 returns 10 items, so mList
        // holds 10 and mPageNum becomes 2, and the next pull appends page 2.
        if (mPageNum == 1) {
            mList.clear();
        }
        // A null list, which the request passes on when JSON parsing fails, leaves mPageNum
        // unchanged, so the same page is requested next time.
        if (null != list) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onResourceFailure() {
        mPlv.onRefreshComplete();
    }

    @Override
    public void onDownloadSuccess(String path) {
        final File file = new File(path);
        // The checks run in order: existence, then directory, then readability. Each failure shows
        // its own toast.
        if (!file.exists()) {
            showToast("文件为空");
            return;
        }
        if (file.isDirectory()) {
            showToast("无法打开文件夹");
            return;
        }
        if (!file.canRead()) {
            showToast("该文件无法读取");
            return;
        }
        // Only paths ending in ".pdf" are opened; any other extension is ignored without a
        // message.
        if (path.endsWith(".pdf")) {
            openPdfFile(path);
        }
    }

    // 打开pdf文件
    private void openPdfFile(String path) {
        final File file = new File(path);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Uri uri = Uri.fromFile(file);
        // The MIME type is always PDF, including for files that downloadFile saved under other
        // names.
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

}
