/*
 * Shows one child's schedule as a pull-to-refresh list, with a header that holds the child's name
 * and birthday. The name, birthday and child id arrive as intent extras keyed by TAG, TAG+"1" and
 * TAG+"2", as YiMiaoListAct sets them. Each refresh or load-more calls
 * YiMaioRequest.getChildMianYiList with the page number, the page size and the id, then replaces
 * or appends the list items. getView renders each item's type, status and circle text.
 */
package com.bratezo.patient.business.ertongyimiao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.ertongyimiao.entity.ChildDetailEntity;
import com.bratezo.patient.business.ertongyimiao.request.YiMaioRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

public class ChildDetailActivity extends PullableListActivity<ChildDetailEntity.Data.ArrBean> {

    /**
     * Also serves as the base of the extra keys shared with the launching list screen.
     */
    public static final String TAG = "ChildDetailActivity";
    /**
     * Replaced from the intent extra in onCreate. Every page request sends this value.
     */
    private String childID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("疫苗日程");
        PullableListView lv = getPullableViewContainer()
                .getPullableView();
        lv.setDividerHeight(0);
        lv.setBackgroundColor(Color.TRANSPARENT);
        // Inflated against the content view to get its layout params, without being attached, then
        // handed to setBodyBeforeView.
        View headView = LayoutInflater.from(this).inflate(R.layout.zinv_detail_head, getContentView(), false);
        TextView name = (TextView) headView.findViewById(R.id.zn_name);
        TextView date = (TextView) headView.findViewById(R.id.zn_date);
        String birthday = getIntent().getStringExtra(TAG+"1");
        date.setText(birthday);
        name.setText(getIntent().getStringExtra(TAG));
        childID = getIntent().getStringExtra(TAG+"2");
        setBodyBeforeView(headView);
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int pageNo, int pageSize) {
        YiMaioRequest.getChildMianYiList(pageNo, pageSize, childID, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ChildDetailEntity entity = MyRequestCallBack.parseJSON(responseInfo, ChildDetailEntity.class);
                if (MyRequestCallBack.onSuccess(entity, ChildDetailActivity.this, pullableViewContainer, type)) {
                    ChildDetailEntity.Data data = entity.getData();
                    // A missing data object and a null or empty arr are both reported through
                    // finishRequestWithRefresh with the same no-data message. In both cases the
                    // current items are left as they are.
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据～", "暂无数据～");
                        return;
                    }
                    List<ChildDetailEntity.Data.ArrBean> result = data.getArr();
                    if (result == null || result.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据～", "暂无数据～");
                        return;
                    }
                    // A refresh replaces the items with this page, while a load-more appends it,
                    // so page 2's rows follow those of page 1.
                    if (Type.REFRESH == type) {
                        setItems(result);
                    } else {
                        addAll(result);
                    }

                    pullableViewContainer.finishRequestSuccess(type);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, ChildDetailActivity.this, pullableViewContainer, type);
            }
        });

    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.activity_child_detail, convertView, parent);
        ChildDetailEntity.Data.ArrBean item = getItem(position);
        if (item != null) {
            TextView title = (TextView) holder.getWidgetView(R.id.child_ymname);
            TextView status = (TextView) holder.getWidgetView(R.id.child_status);
            TextView circle = (TextView) holder.getWidgetView(R.id.child_yueling);
            // Status starts hidden on every call because row views are reused through ViewHolder.
            // Without this, a reused row could keep an earlier item's status text. Only statuses
            // "0" and "1" show a label; any other value, or an empty one, leaves it hidden.
            status.setVisibility(View.GONE);
            title.setText(item.getVaccineType());
            if (!TextUtils.isEmpty(item.getStatus())) {
                if (item.getStatus().equals("0")) {
                    status.setVisibility(View.VISIBLE);
                    status.setText("准备打疫苗");
                }else if(item.getStatus().equals("1")){
                    status.setVisibility(View.VISIBLE);
                    status.setText("已提醒");
                }
            }
            circle.setText(item.getCircle());

        }
        return holder.getConvertView();
    }
}
