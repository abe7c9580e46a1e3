/*
 * Shows one category of health resources as a paged pull-to-refresh list, and opens an item either
 * directly or after a permission check. The category index and title come from the launching
 * Intent. The index picks the server query, the analytics event on the search button and the
 * screen that opens an item. ResourceRequest fetches each page and calls back onResourceSuccess,
 * which fills the shared mList that ResourceAdapter renders. mEntity remembers the tapped item so
 * that a PAY_SUCCESS event can open it, and startYiAn clears it after it opens an item.
 */
package com.bratezo.patient.business.resource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.resourcebuy.activity.PermissionDialog;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.search.SearchActivity;
import com.bratezo.patient.business.search.SearchIntentBean;
import com.bratezo.patient.business.search.SearchType;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.global.web.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceActivity extends BasePullableLvActivity<ResourceRequest> implements ResourceRequestListener {


    private String mTitle;
    private int mIndex;

    /**
     * Launches the list for one category index. The title becomes the screen title and is also
     * passed on to the search and detail screens.
     */
    public static void startAcitivty(Context context, String title, int index) {
        Intent intent = new Intent(context, ResourceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Read here, before initOtherView uses them for the title and the search button; the index
        // defaults to 0 when the extra is missing.
        mTitle = getIntent().getStringExtra("title");
        mIndex = getIntent().getIntExtra("index", 0);

        // Created before the adapter, so that ResourceAdapter and onResourceSuccess work on this
        // same list instance.
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        initTitle(mTitle);

        mIvMenu.setImageResource(R.drawable.fadajing);
        // Indexes 0 to 2 each log their own analytics event, and other indexes open search without
        // one. The search is scoped to resources of this same index and title.
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIndex == 0) {
                    MobclickAgent.onEvent(ResourceActivity.this, "geleisousuo_yiyangshipin_click");
                }
                if (mIndex == 1) {
                    MobclickAgent.onEvent(ResourceActivity.this, "geleisousuo_youshengshuyuan_click");
                }
                if (mIndex == 2) {
                    MobclickAgent.onEvent(ResourceActivity.this, "geleisousuo_jiankangwenzhang_click");
                }
                SearchIntentBean bean = new SearchIntentBean();
                bean.setSearchType(SearchType.RESOURCE);
                bean.setResourceType(mIndex);
                bean.setH5Title(mTitle);
                SearchActivity.startActivity(mContext, bean);
            }
        });

        mAdapter = new ResourceAdapter(mList, mContext);
        setAdapter(mAdapter);

        setDivider();
    }

    @Override
    protected void onItemClick(int position) {
        // Stores the tapped bean first, so that a later payment success can open it. An empty or
        // "0" authType opens the item at once. Any other value builds a PermissionLookEntity and a
        // PermissionDialog, and the item opens only when the dialog's listener reports true.
        final ResourceBean bean = mList.get(position);
        if (bean != null) {
            mEntity =bean;
            String s = "";
            String s1 = "";
            if (TextUtils.isEmpty(bean.getAuthType())) {
                startYiAn(bean);
            } else if (bean.getAuthType().equals("0")) {
                startYiAn(bean);
            } else {
                // Index 0 gives type "0", 1 gives "1" and 2 gives "2"; any other index leaves both
                // the label and the type as empty strings.
                if (mIndex == 0) {
                    s="视频";
                    s1="0";
                } else if (mIndex == 1) {
                    s="音频";
                    s1="1";
                } else if (mIndex == 2) {
                    s="文献";
                    s1="2";
                }
                PermissionLookEntity e=new PermissionLookEntity(s,bean.getResourceName(),bean.getPrice()
                ,bean.getValidityPeriod(),bean.getId(),s1);
                PermissionDialog dialog = new PermissionDialog(this,bean.getId(), bean.getAuthType(),e, new PermissionDialog.PermissionListener() {
                    @Override
                    public void checkPermission(boolean flag) {
                        if (flag) {
                            startYiAn(bean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Item awaiting access: set on every tap, cleared by startYiAn and read on PAY_SUCCESS.
     */
    private ResourceBean mEntity;

    /**
     * Index 0 opens YiYangAct with the detail page and the video URL; every other index opens
     * WebActivity on the detail page. The token is appended to detailUrl with a leading "&" rather
     * than "?". For index 0 it is appended even when the token is empty, and for other indexes
     * only when it is non-empty.
     */
    private void startYiAn(ResourceBean bean) {
        if (mIndex == 0) {
            Intent intent = new Intent(this, YiYangAct.class);
            intent.putExtra(YiYangAct.WEB_URL_CODE, bean.getDetailUrl()+"&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            intent.putExtra(YiYangAct.VIDEO_URL_CODE, bean.getResourceUrl());
            intent.putExtra(YiYangAct.TITLE_CODE, mTitle);
            // Only authType "0" forwards the share link; an empty authType also opens directly,
            // but without one.
            if ("0".equals(bean.getAuthType())) {
                intent.putExtra(YiYangAct.SHARE_CODE, bean.getShareUrl());
            }
            startActivity(intent);
        } else {
            String shareUrl = "";
            if ("0".equals(bean.getAuthType())) {
                shareUrl = bean.getShareUrl();
            }
            if (!TextUtils.isEmpty(LoginActivity.getToken())) {
                WebActivity.startActivity(mContext, mTitle, bean.getDetailUrl()+"&x-auth-token=" + LoginActivity.getToken() + "&type=0", shareUrl);
            } else {
                WebActivity.startActivity(mContext, mTitle, bean.getDetailUrl(), shareUrl);
            }
        }
        // Cleared so that a later PAY_SUCCESS event does not reopen an item that has already been
        // opened.
        mEntity=null;
    }

    @Override
    protected void setEventBusListener(EventAction action) {
        // Opens the item last tapped if one is still pending; with no pending item the event is
        // ignored.
        if (action.type == EventType.PAY_SUCCESS) {
            if(mEntity!=null){
            startYiAn(mEntity);}
        }
    }

    @Override
    protected ResourceRequest getHttpRequest() {
        return new ResourceRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // Requests page mPageNum of category mIndex; the answer arrives in onResourceSuccess or
        // onResourceFailure.
        mHttpRequest.getResource(mPageNum, mIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads from page 1, so onResourceSuccess replaces the list
        // rather than appending to it.
        mPageNum = 1;
        getData();
    }

    // region -----------------Http Request-------------------------------------
    private ResourceAdapter mAdapter;
    private List<ResourceBean> mList;

    @Override
    public void onResourceSuccess(List<ResourceBean> list) {
        refreshComplete();
        // Page 1 replaces the list and later pages append to it. The page counter advances only on
        // a non-null list, so after a parse failure the same page is requested again. For example,
        // after pages 1 and 2 load, mPageNum is 3.
        if (mPageNum == 1) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onResourceFailure() {
        refreshComplete();
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        // The path must exist, be a file and be readable, and each failed check shows its own
        // toast. Only a path ending in ".pdf" is then opened; other files are ignored.
        File downFile = new File(filePath);
        if (!downFile.exists()) {
            showToast("文件为空");
            return;
        }
        if (downFile.isDirectory()) {
            showToast("无法打开文件夹");
            return;
        }
        if (!downFile.canRead()) {
            showToast("该文件无法读取");
            return;
        }
        if (filePath.endsWith(".pdf")) {
            openPdfFile(filePath);
        }
    }
    // endregion

    private void openPdfFile(String path) {
        File pdfFile = new File(path);
        // Asks an installed application/pdf viewer to show the file, with NEW_TASK added to the
        // flags.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(pdfFile);
        // an empty VM policy lets a file:// Uri be handed to another app on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

}
