/*
 * Renders a settings-style row that pairs a text label with a circular image loaded from a URL,
 * and keeps the label and URL as mutable fields. getView gets a reused or newly inflated holder
 * for kv_image_item through ViewHolder and binds both values. It then hides the top divider for
 * the first row of a group.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class AvatarItem extends XPreferenceItem {

	private String key;
	private String value;

	public AvatarItem(int id, boolean isGroupFirst, boolean isGroupLast,
                      String key, String value) {
		super(id, isGroupFirst, isGroupLast);
		this.key = key;
		this.value = value;
	}

	public AvatarItem(boolean isGroupFirst, boolean isGroupLast, String key,
			String value) {
		this(0, isGroupFirst, isGroupLast, key, value);
	}

	public AvatarItem(boolean isGroupFirst, boolean isGroupLast, String key) {
		// Without a value, the URL is the empty string rather than null.
		this(0, isGroupFirst, isGroupLast, key, "");
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "KV{" + "id='" + getId() + '\'' + ", key='" + key + '\''
				+ ", value='" + value + '\'' + '}';
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.kv_image_item, convertView, parent);
		((TextView) viewHolder.getWidgetView(R.id.kv_image_item_key))
				.setText(key);
		ImageView iv = (ImageView) viewHolder
				.getWidgetView(R.id.kv_image_item_value);
		// The background is cleared to transparent only when the row is freshly inflated. A reused
		// row keeps whatever background it already has.
		if (convertView == null) {
			iv.setBackgroundColor(0);
		}
		// The default avatar drawable is passed as the fallback for the circular load, and the
		// load starts again on every bind.
		ImageLoadUtil.asyncLoadFromUrlAsCircle(iv,
				value, R.drawable.user_icon_default);
		ImageView topDivider = viewHolder
				.getWidgetView(R.id.kv_image_item_top_divider);
		if (isGroupFirst()) {
			topDivider.setVisibility(View.GONE);
		} else {
			topDivider.setVisibility(View.VISIBLE);
		}
		return viewHolder.getConvertView();
	}
}
