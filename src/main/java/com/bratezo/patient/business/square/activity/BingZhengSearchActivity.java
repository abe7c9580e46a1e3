/*
 * Lets the user pick an illness or a symptom by keyword and returns the chosen id and name to the
 * caller. The intent extra keyed by TAG sets the mode: "1" queries illnesses through
 * selectDictCmillness, and any other value queries symptoms through selectDictSymptom. Tapping the
 * right button shows a progress dialog and refreshes page 1 with 10 rows. After that,
 * PullableListActivity calls onRefreshOrLoadMore for pulls and further pages. Both request
 * callbacks share the dialog field and dismiss it when the request succeeds or fails. Tapping a
 * row sets result 102 for an illness or 101 for a symptom and finishes.
 */
package com.bratezo.patient.business.square.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.square.entity.BingZhengEntity;
import com.bratezo.patient.business.square.request.MfgRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

/**
 * 病症搜索
 */
public class BingZhengSearchActivity extends PullableListActivity<BingZhengEntity.Data.ArrBean> implements View
        .OnClickListener {

    public static final String TAG = "BingZhengSearchActivity";

    /**
     * 返回键
     */
    private TextView back;

    /**
     * 右侧完成
     */
    private TextView submit;

    /**
     * 搜索框
     */
    private EditText search;

    /**
     * 列表
     */
    PullableListView pullableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The base header is hidden because the inflated head view supplies its own back button,
        // search box and submit button.
        getContentView().hideHeadView();
        pullableListView = getPullableViewContainer().getPullableView();
        pullableListView.setDividerHeight(1);
        pullableListView.setBackgroundColor(Color.WHITE);

        // Callers must pass this extra, because onItemClick, onRefreshOrLoadMore and getView call
        // equals on it without a null check.
        bzType = getIntent().getStringExtra(TAG);

        // 头部view
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_bing_zheng_search, getContentView(), false);
        back = (TextView) headView.findViewById(R.id.base_activity_head_back_btn);
        search = (EditText) headView.findViewById(R.id.mfg_search);
        submit = (TextView) headView.findViewById(R.id.right_btn);

        // 添加事件监听
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        setBodyBeforeView(headView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        super.onItemClick(parent, view, position, id);
        BingZhengEntity.Data.ArrBean item = getItem(position);
        if (item != null) {
            Intent intent = new Intent();
            // Result keys are prefixed with MingFangGeFragment.TAG, so the receiver reads "ji_"
            // keys for illnesses and "zheng_" keys for symptoms.
            if (bzType.equals("1")) {
                intent.putExtra(MingFangGeFragment.TAG + "ji_id", item.getId());
                intent.putExtra(MingFangGeFragment.TAG + "ji_name", item.getName());
                setResult(102, intent);
            } else {
                intent.putExtra(MingFangGeFragment.TAG + "zheng_id", item.getId());
                intent.putExtra(MingFangGeFragment.TAG + "zheng_symptomname", item.getName());
                setResult(101, intent);
            }

            // 友盟统计
            MobclickAgent.onEvent(this, "mingfangge_sousuo_index", item.getName());
            finish();
        }
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int
            currentPage, int pageSize) {

        // The same mode test as onItemClick, so the list shows the entity type that a tap will
        // return.
        if (bzType.equals("1")) {
            jiBingData(pullableViewContainer, type, currentPage, pageSize);
        } else {
            bingZhengData(pullableViewContainer, type, currentPage, pageSize);
        }
    }

    /**
     * Stays null until the first submit tap, so callbacks from pull-to-refresh run before then
     * must check it for null before dismissing.
     */
    private ProgressDialog dialog;
    private String bzType;

    private void jiBingData(final PullableViewContainer pullableViewContainer, final Type type, int currentPage, int
            pageSize) {

        // The keyword is read when each request starts, so a load-more uses whatever the box holds
        // at that moment, even if it changed after the last submit.
        MfgRequest.selectDictCmillness(currentPage, pageSize, search.getText().toString(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                final BingZhengEntity entity = MyRequestCallBack.parseJSON(responseInfo, BingZhengEntity.class);


                // The data is used only when MyRequestCallBack.onSuccess returns true; otherwise
                // this callback does nothing more.
                if (MyRequestCallBack.onSuccess(entity, BingZhengSearchActivity.this, pullableViewContainer, type)) {

                    BingZhengEntity.Data data = entity.getData();
                    // A response without a data object is handled the same way as an empty list:
                    // the request ends with the "还没有数据哦~" message.
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "还没有数据哦~", "还没有数据哦~");
                        return;
                    }
                    List<BingZhengEntity.Data.ArrBean> list = data.getArr();

                    if (list == null || list.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "还没有数据哦~", "还没有数据哦~");
                    } else {

                        pullableViewContainer.finishRequestSuccess(type);
                        // A refresh replaces the whole list; any other type appends, so page 2
                        // adds to the 10 rows from page 1.
                        if (type == Type.REFRESH) {
                            setItems(list);
                        } else {
                            addAll(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Failure handling, including how the container is updated, is delegated to the
                // shared MyRequestCallBack helper.
                MyRequestCallBack.onFailure(error, msg, BingZhengSearchActivity.this, pullableViewContainer, type);
            }
        });
    }

    private void bingZhengData(final PullableViewContainer pullableViewContainer, final Type type, int currentPage, int
            pageSize) {

        // Same flow as jiBingData, but for the symptom dictionary, with "暂无数据" as the empty
        // message.
        MfgRequest.selectDictSymptom(currentPage, pageSize, search.getText().toString(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                final BingZhengEntity entity = MyRequestCallBack.parseJSON(responseInfo, BingZhengEntity.class);

                if (MyRequestCallBack.onSuccess(entity, BingZhengSearchActivity.this, pullableViewContainer, type)) {
                    BingZhengEntity.Data data = entity.getData();
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<BingZhengEntity.Data.ArrBean> list = data.getArr();

                    if (list == null || list.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                    } else {

                        pullableViewContainer.finishRequestSuccess(type);
                        if (type == Type.REFRESH) {
                            setItems(list);
                        } else {
                            addAll(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyRequestCallBack.onFailure(error, msg, BingZhengSearchActivity.this, pullableViewContainer, type);
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        // The holder is returned even when the item is null, so the row still inflates but keeps
        // whatever text the reused view had.
        BingZhengEntity.Data.ArrBean item = getItem(position);
        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.bingzheng_item, convertView, parent);
        if (item != null) {
            TextView name = (TextView) holder.getWidgetView(R.id.sl_item_name);
            if (bzType.equals("1")) {
                name.setText(item.getName());
            } else {
                name.setText(item.getName());
            }
        }

        return holder.getConvertView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.base_activity_head_back_btn:
                onBackPressed();
                break;

            case R.id.right_btn:
                // Each tap creates a new dialog and stores it in the field, where the next
                // callback dismisses it.
                dialog = ProgressDialog.getProgressDialog(this);
                // A submit always starts again from page 1 with 10 rows, replacing the current
                // items.
                onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
                break;

            default:
                break;
        }

    }

}
