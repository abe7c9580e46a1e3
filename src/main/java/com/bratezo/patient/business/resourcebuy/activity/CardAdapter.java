/*
 * Renders each card entry as a list row whose card area is resized to the screen width, and fills
 * in the card's name, expiry, number and balance. When the adapter is built with isCenter true,
 * each row also shows a records link that opens CardBuyActivity for that card's id; otherwise the
 * link is hidden.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.entity.CardEntity.Data.ArrBean;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;

import java.util.List;

public final class CardAdapter extends ItemAdapter<ArrBean> {
	private Context context;
	private boolean isCenter;
	public CardAdapter(Context context, List<ArrBean> items,boolean isCenter) {
		super(items);
		this.context = context;
		this.isCenter = isCenter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArrBean item = this.getItem(position);
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.item_card_list, convertView, parent);
		View layout = holder.getWidgetView(R.id.layout);
		// 高度根据宽度 也就是屏幕的宽度来计算
		
		int width = context.getResources().getDisplayMetrics().widthPixels - UIUtil.dp2px(context, 30);
		int height = width * 537 / 1035;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layout.setLayoutParams(layoutParams);
		
		final TextView tv_name = (TextView) holder.getWidgetView(R.id.card_name);
		final TextView tv_time = (TextView) holder.getWidgetView(R.id.card_time);
		final TextView tv_num = (TextView) holder.getWidgetView(R.id.card_num);
		final TextView tv_yue = (TextView) holder.getWidgetView(R.id.card_yue);
		View layout_jilu = holder.getWidgetView(R.id.layout_jilu);
		// Visibility and the listener are set in both branches because rows are reused. The
		// listener captures this position's item, so a reused row opens the right card.
		if(isCenter){
			layout_jilu.setVisibility(View.VISIBLE);
			layout_jilu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, CardBuyActivity.class);
					intent.putExtra("cardId", item.getId());
					context.startActivity(intent);
				}
			});
		}else{
			layout_jilu.setVisibility(View.GONE);
		}
		tv_name.setText(item.getCardName());
		tv_time.setText(item.getEndDate()+"到期");
		tv_num.setText("NO:  "+item.getCardNumber());
		tv_yue.setText("¥ "+item.getBalance());
		return holder.getConvertView();
	}

}
