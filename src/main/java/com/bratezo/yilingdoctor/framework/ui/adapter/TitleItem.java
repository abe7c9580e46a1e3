/*
 * Renders a plain title row from title_item. It sets the text on every bind and hides the top
 * divider for the first row of a group.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class TitleItem extends XPreferenceItem {

	private String title;

	public TitleItem(int id, boolean isGroupFirst, boolean isGroupLast,
			String title) {
		super(id, isGroupFirst, isGroupLast);
		this.title = title;
	}

	public TitleItem(boolean isGroupFirst, boolean isGroupLast, String title) {
		this(0, isGroupFirst, isGroupLast, title);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Only the title is printed; the id and group flags are left out.
		return "TitleItem{" + "title='" + title + '\'' + '}';
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.title_item, convertView, parent);
		((TextView) viewHolder.getWidgetView(R.id.title_item_title))
				.setText(title);
		ImageView topDivider = viewHolder
				.getWidgetView(R.id.title_item_top_divider);
		// The divider shows on every row after the first in its group, so the rows of one group
		// are separated by it.
		if (isGroupFirst()) {
			topDivider.setVisibility(View.GONE);
		} else {
			topDivider.setVisibility(View.VISIBLE);
		}
		return viewHolder.getConvertView();
	}
}
