/*
 * Shows the paged consumption records of one card, identified by the cardId string taken from the
 * launching intent or from saved state. The pullable list base class calls onRefreshOrLoadMore
 * with a page number and size. The response is parsed into CardBuyEntity records, which replace
 * the list on refresh or are appended on load-more, and then the container is told the request
 * finished. getView binds each record to a row of the activity_resource_buy layout.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.entity.CardBuyEntity;
import com.bratezo.patient.business.resourcebuy.entity.CardBuyEntity.Data;
import com.bratezo.patient.business.resourcebuy.entity.CardBuyEntity.Data.ArrBean;
import com.bratezo.patient.business.resourcebuy.request.ResourceBuyRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

public class CardBuyActivity extends PullableListActivity<ArrBean> {

    /**
     * Id passed to the card records request; it is kept across recreation through
     * onSaveInstanceState.
     */
    private String cardId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cardId", cardId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the id from the intent extra that CardAdapter sets; after recreation
        // the saved copy is used instead.
        if (savedInstanceState == null) {
            cardId = getIntent().getStringExtra("cardId");
        } else {
            cardId = savedInstanceState.getString("cardId");
        }
        setTitle("消费记录");

        PullableListView pullableView = getPullableViewContainer().getPullableView();
        pullableView.setDividerHeight(1);
        // A color of 0 is fully transparent ARGB, so the list shows whatever lies behind it.
        pullableView.setBackgroundColor(0);
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer<PullableListView> pullableViewContainer,
        final Type type, int pageNum, int pageSize) {
        // 刷新或者加载更多数据的入口
        ResourceBuyRequest.getCardBuy(cardId, pageNum, pageSize, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                CardBuyEntity responseEntity = MyRequestCallBack.parseJSON(arg0,
                    CardBuyEntity.class);
                // MyRequestCallBack.onSuccess is handed the response, the container and the type,
                // and decides whether the response is usable; the data is read only when it
                // returns true.
                if (MyRequestCallBack.onSuccess(responseEntity, CardBuyActivity.this, pullableViewContainer,
                    type)) {
                    Data data = responseEntity.getData();
                    // A missing data object and an empty record array are handled the same way:
                    // both end the request through finishRequestWithRefresh with the same "暂无数据"
                    // message.
                    if (data == null) {
                        // 数据没有取到, 需要提示未获取到数据
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<ArrBean> arrs = data.getArr();
                    if (arrs == null || arrs.isEmpty()) {
                        // 没有取到数据, 就需要提示,这个最后一页了
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                    } else {
                        // Refresh replaces the whole list with the page's results, and any other
                        // type appends them, so later pages pile up below earlier ones.
                        if (Type.REFRESH == type) {
                            setItems(arrs);
                        } else {
                            addAll(arrs);
                        }
                        pullableViewContainer.finishRequestSuccess(type);
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyRequestCallBack.onFailure(arg0, arg1, CardBuyActivity.this, pullableViewContainer, type);
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ArrBean item = getItem(position);
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.activity_resource_buy,
            convertView, parent);
        // A null item leaves the row's text views untouched.
        if (item != null) {
            TextView tv_title = (TextView) viewHolder.getWidgetView(R.id.buy_title);
            TextView tv_youxiaoqi = (TextView) viewHolder.getWidgetView(R.id.buy_youxiaoqi);
            TextView tv_price = (TextView) viewHolder.getWidgetView(R.id.buy_price);
            TextView tv_time = (TextView) viewHolder.getWidgetView(R.id.buy_time);
            tv_title.setText(item.getResourceName());
            tv_youxiaoqi.setText("有效期 " + item.getValidityPeriod());
            tv_price.setText(item.getMoney() + "元");
            // Joins the consumption type, the fixed purchase word and the consumption time into
            // one line; for example, type X and time T give "X购买T".
            tv_time.setText(item.getCousumeType() + "购买" + item.getCousumeTime());
        }
        return viewHolder.getConvertView();
    }

}
