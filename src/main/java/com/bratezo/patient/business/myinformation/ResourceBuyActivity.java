/*
 * Lists purchased platform resources in a pull-to-refresh list, loading pages through
 * AccountRequests.getBuyList. A refresh replaces the items and a load-more appends them. A missing
 * or empty page ends the request with a no-data message. getView binds each item's name, validity,
 * amount, type and creation time into a recycled row.
 */
package com.bratezo.patient.business.myinformation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

public class ResourceBuyActivity extends PullableListActivity<ResBuyEntity.Data.ArrBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("资源购买");
        PullableListView pullableView = getPullableViewContainer().getPullableView();
        pullableView.setDividerHeight(1);
        pullableView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer<PullableListView> pullableViewContainer, final Type type, int pageNum, int numEachPage) {
        AccountRequests.getBuyList(pageNum, numEachPage, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResBuyEntity json = MyRequestCallBack.parseJSON(responseInfo, ResBuyEntity.class);
                // Items are changed only when MyRequestCallBack.onSuccess returns true for the
                // parsed response.
                if (MyRequestCallBack.onSuccess(json, ResourceBuyActivity.this, pullableViewContainer, type)) {
                    ResBuyEntity.Data data = json.getData();
                    if (data == null) {
                        // A null data block and an empty arr end the request the same way. For
                        // example, a load-more past the last page returns here and leaves the
                        // existing items untouched.
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<ResBuyEntity.Data.ArrBean> arr = data.getArr();
                    if (arr == null || arr.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    // A refresh replaces the list so stale rows disappear; a load-more appends the
                    // next page after the current items.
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
                // Failure handling and finishing the container are left entirely to
                // MyRequestCallBack.onFailure.
                MyRequestCallBack.onFailure(error, msg, ResourceBuyActivity.this, pullableViewContainer, type);
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ResBuyEntity.Data.ArrBean bean = getItem(position);
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.activity_resource_buy, convertView, parent);
        // A null item leaves the recycled row's previous text in place; the holder's view is
        // returned either way.
        if (bean != null) {
            TextView tvTitle = (TextView) viewHolder.getWidgetView(R.id.buy_title);
            TextView tvValidityPeriod = (TextView) viewHolder.getWidgetView(R.id.buy_youxiaoqi);
            TextView tvPrice = (TextView) viewHolder.getWidgetView(R.id.buy_price);
            TextView tvTime = (TextView) viewHolder.getWidgetView(R.id.buy_time);
            tvTitle.setText(bean.getRName());
            // Validity gets a label prefix, the amount becomes text by string concatenation, and
            // the last line joins the purchase type, a fixed purchase word and the creation date.
            tvValidityPeriod.setText("有效期 " + bean.getValidityPeriod());
            tvPrice.setText("" + bean.getMoney());
            tvTime.setText(bean.getRType() + "购买" + bean.getCreateDate());
        }
        return viewHolder.getConvertView();
    }
}
