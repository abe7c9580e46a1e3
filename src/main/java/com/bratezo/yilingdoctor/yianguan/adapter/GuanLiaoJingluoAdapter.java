/*
 * Shows each JingluoBean as one chufang_item row with its meridian name, using the same layout and
 * binding as GuaShaJingLuoAdapter.
 */
package com.bratezo.yilingdoctor.yianguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.yianguan.utils.entity.JingluoBean;

import java.util.List;

public final class GuanLiaoJingluoAdapter extends ItemAdapter<JingluoBean> {

	public GuanLiaoJingluoAdapter(List<JingluoBean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JingluoBean entity = getItem(position);
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.chufang_item, convertView, parent);
		TextView nameAdress = (TextView) holder.getWidgetView(R.id.chufang_item_name);
		// The text is set on every bind because a reused row still holds the previous item's name.
		nameAdress.setText(entity.getMeridianName());
		return holder.getConvertView();
	}
}
