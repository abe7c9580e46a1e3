/*
 * A list adapter for single-choice rows. Each row shows the bean's name and a blue check box image
 * chosen from isIsChecked. A view holder kept in the row's tag avoids repeated findViewById calls
 * on recycled rows. The selection state lives in the beans, so a changed flag shows only after the
 * list redraws.
 */
package com.bratezo.yilingdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;
import com.bratezo.yilingdoctor.utils.entity.ChangeMessageBean;

import java.util.List;

/**
 * Single-choice rows (item_change_message): the name and a check box showing isChecked.
 */
public class ChangeMessageAdapter extends YLBaseAdapter<ChangeMessageBean> {

	public ChangeMessageAdapter(List<ChangeMessageBean> list, Context context) {
		super(list, context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only fresh rows are inflated; recycled rows already carry their holder in the tag.
		if (convertView == null) {
			// With a null parent, the layout's root layout parameters are ignored and the list's
			// defaults apply.
			convertView = mInflater.inflate(R.layout.item_change_message, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name_item);
			holder.imgSelect = (ImageView) convertView.findViewById(R.id.isSelect_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChangeMessageBean bean = mList.get(position);
		holder.name.setText(bean.getName());
		// Both branches set the image, because a recycled row may still show the previous row's
		// state.
		if (bean.isIsChecked()) {
			holder.imgSelect.setImageResource(com.zalvomex.im.R.drawable.btn_check_box_enabled_checked_blue);
		} else {
			holder.imgSelect.setImageResource(com.zalvomex.im.R.drawable.btn_check_box_enabled_unchecked_blue);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView imgSelect;
	}
}
