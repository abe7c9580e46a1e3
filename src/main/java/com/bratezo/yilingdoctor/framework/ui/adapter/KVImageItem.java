/*
 * Renders a row pairing a text label with an image loaded from a URL. It uses the same
 * kv_image_item layout as AvatarItem but without circular clipping or the background reset.
 * getView gets the holder, sets the label and starts the image load with the default avatar as
 * fallback. It hides the top divider only for the first row of a group.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class KVImageItem extends XPreferenceItem {

    private String key;
    private String value;

    public KVImageItem(int id, boolean isGroupFirst, boolean isGroupLast,
                       String key, String value) {
        super(id, isGroupFirst, isGroupLast);
        this.key = key;
        this.value = value;
    }

    public KVImageItem(boolean isGroupFirst, boolean isGroupLast, String key,
                       String value) {
        this(0, isGroupFirst, isGroupLast, key, value);
    }

    public KVImageItem(boolean isGroupFirst, boolean isGroupLast, String key) {
        // Leaving out the value gives an empty URL string, not null.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.kv_image_item, convertView, parent);
        ((TextView) viewHolder.getWidgetView(R.id.kv_image_item_key))
                .setText(key);
        // The load starts on every bind, so a reused row is pointed at this item's URL each time
        // it is shown.
        ImageLoadUtil.asyncLoadFromUrl(
                (ImageView) viewHolder.getWidgetView(R.id.kv_image_item_value),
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
