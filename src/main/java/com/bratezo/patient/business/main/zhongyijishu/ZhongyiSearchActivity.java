/*
 * Searches items by a typed keyword, lists the paged results and opens an item either straight
 * away or after a permission dialog. onCreate hides the stock header and puts a custom bar with a
 * back button, a search box and a submit button above the pullable list. Submitting, pulling to
 * refresh or loading more all run onRefreshOrLoadMore, which reads the search box and then
 * replaces or extends the list. A tap on a row checks the item's authType, and once the item may
 * be opened, startYiAn picks either a video-and-web screen or a plain web page for its detail URL.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.resourcebuy.activity.PermissionDialog;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.slgl.request.AiShaLiaoRequest;

import java.util.List;

public class ZhongyiSearchActivity extends PullableListActivity<SlglNextEntity.Data.ArrBean> implements View.OnClickListener {

    public static final String TAG = "ZhongyiSearchActivity";
    private TextView back;
    private EditText search;
    private TextView submit;
    private PullableListView pullableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView().hideHeadView();
        // The list view comes from the base class's pullable container; its divider and background
        // are set on it directly.
        pullableListView= getPullableViewContainer().getPullableView();
        pullableListView.setDividerHeight(1);
        pullableListView.setBackgroundColor(Color.WHITE);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_bing_zheng_search, getContentView(), false);
        back= (TextView) view.findViewById(R.id.base_activity_head_back_btn);
        search= (EditText) view.findViewById(R.id.mfg_search);
        submit= (TextView) view.findViewById(R.id.right_btn);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        // The inflated bar is placed before the list body, because the stock header is hidden.
        setBodyBeforeView(view);
    }
    /**
     * Focuses the given field, then sets the soft input mode to SOFT_INPUT_STATE_UNSPECIFIED,
     * which leaves showing the keyboard to the system default.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }
    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int page, int pageSize) {
        String input = search.getText().toString();
        // With an empty box no request is sent, and the container's state view is hidden so that
        // no earlier empty or error state stays on screen.
        if (TextUtils.isEmpty(input)) {
            pullableViewContainer.setstateViewGone();
            return;
        }
        AiShaLiaoRequest.getSearchList(page,pageSize, input, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                SlglNextEntity entity = MyRequestCallBack.parseJSON(responseInfo, SlglNextEntity.class);
                // When MyRequestCallBack.onSuccess returns false nothing more happens here; it
                // also receives the container and type so it can end the request.
                if (MyRequestCallBack.onSuccess(entity, ZhongyiSearchActivity.this,pullableViewContainer,type)) {
                    SlglNextEntity.Data data = entity.getData();
                    if (data == null) {
                        // A missing data block and an empty array both end the request with the
                        // same empty-state text for refresh and for load more.
                        pullableViewContainer.finishRequestWithRefresh(type, true, "还没有数据哦～", "还没有数据哦～");
                        return;
                    }
                    List<SlglNextEntity.Data.ArrBean> arr = data.getArr();
                    if (null == arr || arr.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "还没有数据哦～", "还没有数据哦～");
                        return;
                    }
                    // A refresh replaces the list and a load more appends to it: the submit
                    // button's page 1 of 10 starts over, while later pages add rows below.
                    if (Type.REFRESH == type) {
                        setItems(arr);
                    }else {
                        addAll(arr);
                    }
                    pullableViewContainer.finishRequestSuccess(type);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e,s,ZhongyiSearchActivity.this,pullableViewContainer,type);

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Kept until startYiAn clears it after opening the item.
        mEntity = getItem(position);
        if (mEntity !=null){
        // An empty authType or "0" opens the item at once. Any other value first shows a
        // PermissionDialog, which reports back through checkPermission, and the item opens only
        // when it passes true.
        if (TextUtils.isEmpty(mEntity.getAuthType())){
            startYiAn(getItem(position));
        }else if (mEntity.getAuthType().equals("0")){
            startYiAn(getItem(position));
        }else {
            PermissionLookEntity entity = new PermissionLookEntity("中医技术",mEntity.getTitle(),mEntity.getPrice(),mEntity.getValidityPeriod(),mEntity.getId(),"3");
            new PermissionDialog(this,mEntity.getId(),mEntity.getAuthType(),entity,new PermissionDialog.PermissionListener(){
                @Override
                public void checkPermission(boolean istrue) {
                    if(istrue ) {
                        startYiAn(getItem(position));
                    }
                }
            });
        }
    }}
    private void startYiAn(SlglNextEntity.Data.ArrBean item){
        // Items with a video go to YiYangAct and the rest to WebActivity; both get the detail URL
        // with the login token and type=0 appended after "&", so the detail URL is expected to
        // carry a query already.
        if (!TextUtils.isEmpty(item.getVedioUrl())) {
            Intent intent = new Intent(this, YiYangAct.class);
            intent.putExtra(YiYangAct.WEB_URL_CODE, item.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            intent.putExtra(YiYangAct.VIDEO_URL_CODE, item.getVedioUrl());
            intent.putExtra(YiYangAct.TITLE_CODE, "中医技术");
            // A share URL is passed only for authType "0"; for other types the web screen gets an
            // empty string.
            if ("0".equals(item.getAuthType())){
                intent.putExtra(YiYangAct.SHARE_CODE, item.getShareUrl());
            }
            startActivity(intent);



        }else {
            String shareUrl = "";
            if ("0".equals(item.getAuthType())){
                shareUrl= item.getShareUrl();
            }
            WebActivity.startActivity(this,"中医技术",item.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0", shareUrl);
        }
        mEntity=null;
    }
    private SlglNextEntity.Data.ArrBean mEntity;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SlglNextEntity.Data.ArrBean info = getItem(position);
        // ViewHolder reuses convertView when it can and hands back the row view to fill.
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.zhongyijishu_item, convertView, parent);
        View view = viewHolder.getConvertView();
        if (info != null) {

            ImageView imView = (ImageView) viewHolder.getWidgetView(R.id.zy_item_image);
            TextView titileView = (TextView) viewHolder.getWidgetView(R.id.zy_item_title);
            TextView timeView = (TextView) viewHolder.getWidgetView(R.id.zy_item_time);
            TextView transp = (TextView) viewHolder.getWidgetView(R.id.txt_liuliang);
            ImageLoadUtil.displayImage(this, info.getPictureUrl(), imView, R.drawable.my_default_img, R.drawable.my_default_img);
            titileView.setText(info.getTitle());
            timeView.setText("发布时间:" + info.getCreateTime());
            String pv = info.getPv();
            transp.setText(pv);
            // Each row carries its own click listener with the same authType branching as
            // onItemClick, using the item at this row's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(info.getAuthType())){
                        startYiAn(getItem(position));
                    }else if (info.getAuthType().equals("0")){
                        startYiAn(getItem(position));
                    }else {
                        PermissionLookEntity entity = new PermissionLookEntity("中医技术",info.getTitle(),info.getPrice(),info.getValidityPeriod(),info.getId(),"3");
                        new PermissionDialog(ZhongyiSearchActivity.this,info.getId(),info.getAuthType(),entity,new PermissionDialog.PermissionListener(){
                            @Override
                            public void checkPermission(boolean istrue) {
                                if(istrue ) {
                                    startYiAn(getItem(position));
                                }
                            }
                        });
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_activity_head_back_btn:
                onBackPressed();
                break;
            case R.id.right_btn:

                // Empty input only shows a toast; otherwise a fresh search starts at page 1 with
                // 10 items per page.
                if (TextUtils.isEmpty(search.getText().toString())) {
                    CustomToast.makeText(this, "请输入要搜索的内容", 3500).show();
                } else {
                    onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
                }
                break;
        }

    }
}
