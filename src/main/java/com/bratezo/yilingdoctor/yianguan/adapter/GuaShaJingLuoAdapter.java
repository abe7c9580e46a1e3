/*
 * Shows each meridian entry of GuanLiaoJingluoEntity as one chufang_item row with its meridian
 * name. It reads the same bean type as GuaoLiaoAddJingluoAdapter but has no checkbox and ignores
 * the checked flag.
 */
package com.bratezo.yilingdoctor.yianguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoJingluoEntity;

import java.util.List;

public final class GuaShaJingLuoAdapter extends ItemAdapter<GuanLiaoJingluoEntity.Data.MeridianBean> {

	public GuaShaJingLuoAdapter(List<GuanLiaoJingluoEntity.Data.MeridianBean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuanLiaoJingluoEntity.Data.MeridianBean entity = getItem(position);
		// Rows are recycled by the framework ViewHolder, so every bind sets the text again.
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.chufang_item, convertView, parent);
		TextView nameAdress = (TextView) holder.getWidgetView(R.id.chufang_item_name);
		nameAdress.setText(entity.getMeridianName());
		return holder.getConvertView();
	}
}
