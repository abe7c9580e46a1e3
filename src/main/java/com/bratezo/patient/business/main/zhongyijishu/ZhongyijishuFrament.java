/*
 * Shows a paged list of items fetched for one postId and opens an item's detail page when it is
 * tapped. The pull container calls onRefreshOrLoadMore, whose callback replaces the rows on
 * refresh or appends them on load-more, and onResumeLazy triggers a fresh first page. A tap stores
 * the item in mEntity, then either opens it at once or asks a PermissionDialog first. startYiAn
 * clears mEntity after opening, so an item left pending by the dialog can still be opened when a
 * PAY_SUCCESS event arrives through EventBus.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableListFragment;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.slgl.request.AiShaLiaoRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 中医技术页面
 */
public class ZhongyijishuFrament extends PullableListFragment<SlglNextEntity.Data.ArrBean> {
    /**
     * Argument key read in onCreate; callers must put the post id under it, because every list
     * request sends that id.
     */
    public static final String KEY_POST_ID = "postId";
    public static final String TAG = ZhongyijishuFrament.class.getSimpleName();
    private PullableListView pullableListView;
    private String postId;
    /**
     * Item tapped last and not yet opened; set on click, cleared by startYiAn, and read when a
     * payment event arrives.
     */
    private SlglNextEntity.Data.ArrBean mEntity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        postId = arguments.getString(KEY_POST_ID);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseView baseView = super.onCreateView(inflater, container, savedInstanceState).hideHeadView();
        pullableListView = getPullableViewContainer().getPullableView();
        pullableListView.setDividerHeight(1);
        pullableListView.setBackgroundColor(Color.WHITE);
        return baseView;
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, final int pageNum, int pageSize) {
        // pageNum and pageSize come from the pull container on load-more, or are fixed at 1 and 10
        // by onResumeLazy.
        AiShaLiaoRequest.getScrapingcuppingList(pageNum, pageSize, postId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                SlglNextEntity zyItemEntity = MyRequestCallBack.parseJSON(responseInfo, SlglNextEntity.class);
                // Proceeds only when the shared helper accepts the parsed response; otherwise
                // nothing more is done here.
                if (MyRequestCallBack.onSuccess(zyItemEntity, getActivity(), pullableViewContainer, type)) {
                    SlglNextEntity.Data data = zyItemEntity.getData();
                    // A missing data object and an empty page end the request the same way, with
                    // the same empty-list text for both messages; on load-more this is how the end
                    // of the list is reached.
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "还没有数据哦～", "还没有数据哦～");
                        return;
                    }
                    //手动判断是否还有数据
                    List<SlglNextEntity.Data.ArrBean> arr = data.getArr();
                    if (arr == null || arr.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "还没有数据哦～", "还没有数据哦～");
                        return;
                    }
                    // Refresh replaces all rows, so page 1 never stacks on stale items; load-more
                    // appends, e.g. a second page of 10 makes 20 rows.
                    if (Type.REFRESH == type) {
                        setItems(arr);
                    } else {
                        addAll(arr);
                    }
                    pullableViewContainer.finishRequestSuccess(type);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyRequestCallBack.onFailure(error, msg, getActivity(), pullableViewContainer, type);
            }
        });
    }

    /**
     * Events other than EventAction (e.g. IM texts) are ignored. Only PAY_SUCCESS with a pending
     * tapped item opens that item.
     */
    public void onEventMainThread(Object event) {
        DebugLog.d(TAG, "onEventMainThread() event = " + event);
        if (!(event instanceof EventAction)) {
            return;
        }
        EventAction eventAction = (EventAction) event;
        // Opens the item whose permission dialog did not grant access earlier; startYiAn then
        // clears mEntity, so a second payment event opens nothing.
        if (eventAction.type == EventType.PAY_SUCCESS && mEntity != null) {
            startYiAn(mEntity);
        }
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Each lazy resume reloads the first page of 10, discarding rows loaded by earlier
        // load-more calls.
        onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
    }

    private void startYiAn(SlglNextEntity.Data.ArrBean entity) {
        // A non-empty video URL selects the video detail screen; otherwise the detail URL opens in
        // the web screen.
        if (!TextUtils.isEmpty(entity.getVedioUrl())) {
            Intent intent = new Intent(getActivity(), YiYangAct.class);
            // The token and type parameters are joined with '&', so they extend the query already
            // on the detail URL, e.g. a URL ending ?id=5 becomes
            // ?id=5&x-auth-token=<token>&type=0.
            intent.putExtra(YiYangAct.WEB_URL_CODE, entity.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            intent.putExtra(YiYangAct.VIDEO_URL_CODE, entity.getVedioUrl());
            intent.putExtra(YiYangAct.TITLE_CODE, "中医技术");
            // The share link is passed only for authType "0"; other items open without it.
            if ("0".equals(entity.getAuthType())) {
                intent.putExtra(YiYangAct.SHARE_CODE, entity.getShareUrl());
            }
            startActivity(intent);
        } else {
            String shareUrl = "";
            if ("0".equals(entity.getAuthType())) {
                shareUrl = entity.getShareUrl();
            }
            WebActivity.startActivity(getActivity(), "中医技术", entity.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0", shareUrl);
        }
        // Clearing here keeps a later PAY_SUCCESS event from reopening an item that has already
        // been shown.
        mEntity = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SlglNextEntity.Data.ArrBean info = getItem(position);
        // Rows are recycled through ViewHolder, so each bind resets every field and the click
        // listener.
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.zhongyijishu_item, convertView, parent);
        convertView = viewHolder.getConvertView();
        if (info != null) {
            ImageView image = (ImageView) viewHolder.getWidgetView(R.id.zy_item_image);
            TextView title = (TextView) viewHolder.getWidgetView(R.id.zy_item_title);
            TextView time = (TextView) viewHolder.getWidgetView(R.id.zy_item_time);
            TextView liuliang = (TextView) viewHolder.getWidgetView(R.id.txt_liuliang);
            ImageLoadUtil.displayImage(getActivity(), info.getPictureUrl(), image, R.drawable.my_default_img, R.drawable.my_default_img);
            title.setText(info.getTitle());
            time.setText("发布时间:" + info.getCreateTime());
            liuliang.setText(info.getPv());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded before the checks so that, if access is not granted now, a later
                    // payment event can still open this item.
                    mEntity = getItem(position);
                    // An empty or "0" authType opens the item directly; any other value goes
                    // through the permission dialog first.
                    if (TextUtils.isEmpty(info.getAuthType())) {
                        startYiAn(getItem(position));
                    } else {
                        if (info.getAuthType().equals("0")) {
                            startYiAn(getItem(position));
                        } else {
                            PermissionLookEntity permissionLookEntity = new PermissionLookEntity(
                                    "中医技术", info.getTitle(), info.getPrice(), info.getValidityPeriod(),
                                    info.getId(), "3");
                            // The listener opens the item only when the dialog reports true; on
                            // false, mEntity stays set.
                            new PermissionDialog(getActivity(), info.getId(), info.getAuthType(), permissionLookEntity, new PermissionDialog.PermissionListener() {
                                @Override
                                public void checkPermission(boolean is) {
                                    if (is) {
                                        startYiAn(getItem(position));
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
        return convertView;
    }
}
