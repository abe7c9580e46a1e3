/*
 * Adapts a list of ChuFangBean into rows of the chufang_item layout, each showing the bean's
 * prescript name in chufang_item_name. Rows are reused through the framework ViewHolder.
 */
package com.bratezo.yilingdoctor.yianguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.yianguan.utils.entity.ChuFangBean;

import java.util.List;

public final class ChuFangAddAdapter extends ItemAdapter<ChuFangBean> {

	public ChuFangAddAdapter(List<ChuFangBean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChuFangBean entity = getItem(position);
		// GuaShaJingLuoAdapter and GuanLiaoJingluoAdapter use this same chufang_item layout and
		// text view.
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.chufang_item, convertView, parent);
		TextView nameAdress = (TextView) holder.getWidgetView(R.id.chufang_item_name);
		nameAdress.setText(entity.getPrescriptName());
		return holder.getConvertView();
	}
}
