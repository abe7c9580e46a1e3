/*
 * Supplies a spacer row inflated from thin_divider_item with no data to bind. It has id 0 and is
 * marked both first and last of its own group.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bratezo.yilingdoctor.framework.ui.R;

public class ThinDividerItem extends XPreferenceItem {

	public ThinDividerItem() {
		super(0, true, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.thin_divider_item, convertView, parent);
		return viewHolder.getConvertView();
	}

}
