/*
 * Builds a list row holding one labelled button-style text view, inflated from button_item through
 * ViewHolder. Its top divider is hidden only for the first row of a group.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.ui.R;

public class ButtonItem extends XPreferenceItem {

	private String text;

	public ButtonItem(int id, boolean isGroupFirst, String text) {
		// isGroupLast is always false for this item, whatever its place in the list.
		super( id, isGroupFirst, false);
		this.text = text;
	}

	public ButtonItem(boolean isGroupFirst, String text) {
		this(0, isGroupFirst, text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.button_item, convertView, parent);
		TextView btn = viewHolder.getWidgetView(R.id.button_item_btn);
		btn.setText(text);
		ImageView topDivider = viewHolder.getWidgetView(R.id.button_item_top_divider);
		if (isGroupFirst()) {
			topDivider.setVisibility(View.GONE);
		} else {
			topDivider.setVisibility(View.VISIBLE);
		}
		return viewHolder.getConvertView();
	}

}
