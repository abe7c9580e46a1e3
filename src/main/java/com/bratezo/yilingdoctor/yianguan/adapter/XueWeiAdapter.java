/*
 * Shows acupoint entries of GuanLiaoXueWeiEntity as xuewei_item rows, each showing the acupoint
 * name in its name view. It reads the same bean as GuaoLiaoAddxueweiAdapter but has no selection
 * image.
 */
package com.bratezo.yilingdoctor.yianguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoXueWeiEntity;

import java.util.List;

public final class XueWeiAdapter extends ItemAdapter<GuanLiaoXueWeiEntity.Data.MeridianBean> {

	public XueWeiAdapter(List<GuanLiaoXueWeiEntity.Data.MeridianBean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuanLiaoXueWeiEntity.Data.MeridianBean entity = getItem(position);
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.xuewei_item, convertView, parent);
		TextView nameAdress = (TextView) holder.getWidgetView(R.id.name);
		// The name is set on every bind because the framework ViewHolder hands back recycled rows.
		nameAdress.setText(entity.getAcupointName());
		return holder.getConvertView();
	}
}
