/*
 * Shows meridian entries from GuanLiaoJingluoEntity, each with a checkbox image that mirrors the
 * entry's checked flag. It uses its own inner holder rather than the framework ViewHolder.
 */
package com.bratezo.yilingdoctor.yianguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoJingluoEntity;

import java.util.List;

public class GuaoLiaoAddJingluoAdapter extends YLBaseAdapter<GuanLiaoJingluoEntity.Data.MeridianBean> {

	public GuaoLiaoAddJingluoAdapter(List<GuanLiaoJingluoEntity.Data.MeridianBean> list, Context context) {
		super(list, context);
	}

	/**
	 * Inflates item_change_message only when there is no view to reuse, then stores the holder as
	 * the view's tag so later binds skip the findViewById lookups.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_change_message, null);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GuanLiaoJingluoEntity.Data.MeridianBean entity = mList.get(position);
		holder.name.setText(entity.getMeridianName());
		// Both branches set an image because recycled rows keep the last state. A change to a
		// bean's checked flag shows only when its row is bound again.
		if (entity.isChecked()) {
			holder.imgSelect.setImageResource(com.zalvomex.im.R.drawable.btn_check_box_enabled_checked_blue);
		} else {
			holder.imgSelect.setImageResource(com.zalvomex.im.R.drawable.btn_check_box_enabled_unchecked_blue);
		}
		return convertView;
	}

	/**
	 * Caches the name text and the selection image of one row. It is created once per inflated
	 * view.
	 */
	class ViewHolder {
		TextView name;
		ImageView imgSelect;

		public void initView(View view) {
			name = (TextView) view.findViewById(R.id.name_item);
			imgSelect = (ImageView) view.findViewById(R.id.isSelect_item);
		}
	}
}
