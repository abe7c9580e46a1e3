/*
 * Shows one tab of a doctor's resources as a pull-to-refresh list, paging through
 * MingYiTangRequest.getDoctorResource with the tab index and an optional doctorId. A refresh
 * replaces the rows and a load-more appends them, then the container is told the request finished.
 * A tapped row opens its detail URL in WebActivity. Without a detail URL, the resource is
 * downloaded as a PDF into the app directory, or reused from a copy already there. The PDF is then
 * handed to an external viewer. The empty-list text depends on whether doctorId names another
 * doctor.
 */
package com.bratezo.yilingdoctor.mingyitang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.LauncherManager;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableListFragment;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.mingyitang.entity.DoctorResourceEntity;
import com.bratezo.yilingdoctor.mingyitang.request.MingYiTangRequest;

import java.io.File;
import java.util.List;

/**
 * 描述： 名医堂二级界面内容
 */
public class DoctorAVDetailFragment extends PullableListFragment<DoctorResourceEntity.Data.ArrBean>{

    public static final String INTENT_INT_INDEX = "intent_int_index";
    public static final String INTENT_INT_DOCTOR = "intent_int_doctor";
    private String doctorId = ""; //如果是查看他人名医堂，则传入doctorId
    private int index;//tab位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the arguments bundle, so the fragment must be created with
        // setArguments; a missing doctor entry leaves doctorId null, which the TextUtils.isEmpty
        // checks treat as "own resources".
        index=getArguments().getInt(INTENT_INT_INDEX);
        doctorId=getArguments().getString(INTENT_INT_DOCTOR);
    }

    @Override
    protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
        baseView.hideHeadView();
        super.onCreateViewLazy(baseView, savedInstanceState);
    }

    /**
     * 刷新or加载， 由实现类去请求网络， 然后通过pullableViewContainer.finishRequestSuccess(type)来改变状态
     *
     * @param pullableViewContainer
     * @param type
     * @param pagerIndex
     * @param pageSize
     */
    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int pagerIndex, int pageSize) {
        MingYiTangRequest.getDoctorResource(pagerIndex, pageSize, doctorId, index, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                DoctorResourceEntity resourceEntity = MyRequestCallBack.parseJSON(responseInfo, DoctorResourceEntity.class);
                // Rows are touched only when MyRequestCallBack.onSuccess returns true for the
                // parsed entity.
                if (MyRequestCallBack.onSuccess(resourceEntity, getActivity(), pullableViewContainer, type)) {
                    DoctorResourceEntity.Data resourceBean = resourceEntity.getData();
                    // Null data and an empty list end the same way. With a doctorId, Type.TEXT is
                    // used and the message speaks of "him". Otherwise the request's own type is
                    // kept and the message points the user to the PC side.
                    if (resourceBean == null) {
                        if(!TextUtils.isEmpty(doctorId)){
                            pullableViewContainer.finishRequestWithRefresh(Type.TEXT, true,"他还没有添加数据～","他还没有添加数据～");
                        }else {
                            pullableViewContainer.finishRequestWithRefresh(type, true,"您还没有添加数据哦～\n快去PC端添加数据吧～","您还没有添加数据哦～\n快去PC端添加数据吧～");
                        }
                        return;
                    }

                    List<DoctorResourceEntity.Data.ArrBean> arrBeans = resourceBean.getArr();
                    if (arrBeans == null || arrBeans.isEmpty()) {
                        if(!TextUtils.isEmpty(doctorId)){
                            pullableViewContainer.finishRequestWithRefresh(Type.TEXT, true,"他还没有添加数据～","他还没有添加数据～");
                        }else {
                            pullableViewContainer.finishRequestWithRefresh(type, true,"您还没有添加数据哦～\n快去PC端添加数据吧～","您还没有添加数据哦～\n快去PC端添加数据吧～");
                        }
                        return;
                    }
                    // REFRESH replaces the whole list; any other type appends the page, so page
                    // order depends on load-mores arriving in sequence.
                    if (Type.REFRESH == type) {
                        setItems(arrBeans); //添加完数据后调用该方法,自动刷新listView
                    } else {
                        addAll(arrBeans);
                    }
                    // Called after the adapter data changes, so the container leaves its loading
                    // state with the new rows in place.
                    pullableViewContainer.finishRequestSuccess(type);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, getActivity(), pullableViewContainer, type);
            }

        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DoctorResourceEntity.Data.ArrBean bean = getItem(position);
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.item_resource, convertView, parent);
        View view = viewHolder.getConvertView();
        // A null item leaves the recycled view unchanged, including any click listener it already
        // had.
        if (bean != null) {
            ImageView imageView = (ImageView) viewHolder.getWidgetView(R.id.item_image);
            TextView titleTxt = (TextView) viewHolder.getWidgetView(R.id.item_title);
            TextView timeTxt = (TextView) viewHolder.getWidgetView(R.id.item_time);
            ImageLoadUtil.displayImage(getActivity(), bean.getResourceImageUrl(), imageView, com.zalvomex.im.R.drawable.my_default_img, com.zalvomex.im.R.drawable.my_default_img);
            timeTxt.setText(bean.getUploadTime());
            titleTxt.setText(bean.getResourceName());
            // No detail URL means the row is a file. Its local name is the resource name plus
            // ".pdf", so a resource named "A" is saved as "A.pdf" in getMyDir().
            if(TextUtils.isEmpty(bean.getDetailUrl())){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadFile(bean.getResourceUrl(),bean.getResourceName()+".pdf");
                    }
                });

            }else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = "";
                        //资源类型. 0:视频  1:音频  2:专著和论文
                        if (index == 0) {
                            title = "视频";
                        } else if (index == 1) {
                            title = "音频";
                        } else {
                            title = "专著";
                        }
                        // Started with ImageLoadUtil.mContext rather than this fragment's
                        // activity.
                        WebActivity.startActivity(ImageLoadUtil.mContext, title, bean.getDetailUrl());
                    }
                });
            }

        }
        return view;
    }
    /**
     * Files are cached by name alone, so once a file of that name exists it is opened without
     * downloading again.
     */
    private void downloadFile(String url,String fileName) {
        if (!TextUtils.isEmpty(url)) {
            // Only a non-empty URL without any dot is rejected here; a null or empty URL still
            // goes on to the existence check and the download.
            if (!url.contains(".")) {
                CustomToast.makeText(getActivity(), "无法读取该文件类型", 1000L).show();
                return;
            }
        }

        final String filePath = Environment.getInstance().getMyDir() + File.separator + fileName;
        File file = new File(filePath);
        // An existing local copy short-cuts the whole download and its progress dialog.
        if (file.exists()) {
            openFile(filePath);
            return;
        }

        // Dismissed in both callbacks so the dialog never stays up after the request ends. A
        // screen left meanwhile took its dialog along, so then nothing is dismissed, opened or shown.
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(getActivity());
        progressDialog.show();
        XUtilsRequest.asyncDownload(url, filePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                openFile(filePath);
            }
            @Override
            public void onFailure(HttpException e, String msg) {
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                CustomToast.makeText(getActivity(), "文件下载失败,请重试", 1000L).show();
            }
        });
    }

    /**
     * Opens only a readable regular file ending in ".pdf". Missing, directory and unreadable files
     * each get their own toast. A readable file with another suffix does nothing. Names built by
     * getView always end in ".pdf".
     */
    private void openFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            CustomToast.makeText(getActivity(), "文件为空", 1000L).show();
            return;
        }
        if (file.isDirectory()) {
            CustomToast.makeText(getActivity(), "无法打开文件夹", 1000L).show();
            return;
        }
        if (file.canRead()) {
            if (filePath.endsWith(".pdf")) {
                openPdfFile(filePath);
            }
        } else {
            CustomToast.makeText(getActivity(), "该文件无法读取", 1000L).show();
        }

    }

    private void openPdfFile(String filePath){
        File file = new File(filePath);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the viewer run as its own task rather than on top of this screen's stack.
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri pdfUri = Uri.fromFile(file);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        // No installed app may view PDFs.
        if (!LauncherManager.start(getActivity(), pdfIntent)) {
            CustomToast.makeText(getActivity(), "无法读取该文件类型", 1000L).show();
        }
    }

}
