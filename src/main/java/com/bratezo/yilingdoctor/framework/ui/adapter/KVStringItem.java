/*
 * Renders a row of label text and value text, optionally with a right-pointing arrow drawable
 * after the value. Setters chain by returning the item. getView rebinds the label, value, arrow
 * and top divider on every call, so a reused view does not keep another item's state.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class KVStringItem extends XPreferenceItem {

    private String key;
    private String value;
    /**
     * Every constructor overwrites this initial true. The five-argument one, and the two shorter
     * ones that delegate to it, set it to false. Only the six-argument form or setNeedShowWidget
     * can turn the arrow on.
     */
    private boolean needShowWidget = true;

    public KVStringItem(int id, boolean isGroupFirst,
                        boolean isGroupLast, String key, String value) {
        super(id, isGroupFirst, isGroupLast);
        this.key = key;
        this.value = value;
        needShowWidget = false;
    }

    public KVStringItem(int id, boolean isGroupFirst,
                        boolean isGroupLast, String key, String value, boolean needShowWidget) {
        super(id, isGroupFirst, isGroupLast);
        this.key = key;
        this.value = value;
        this.needShowWidget = needShowWidget;
    }

    public KVStringItem(boolean isGroupFirst, boolean isGroupLast, String key, String value) {
        this(0, isGroupFirst, isGroupLast, key, value);
    }

    public KVStringItem(boolean isGroupFirst, boolean isGroupLast, String key) {
        // Calling with only a key gives value "" and no arrow, by way of the five-argument
        // constructor.
        this(0, isGroupFirst, isGroupLast, key, "");
    }

    public String getKey() {
        return key;
    }

    public KVStringItem setKey(String key) {
        this.key = key;
        return this;
    }

    public String getValue() {
        return value;
    }

    public KVStringItem setValue(String value) {
        this.value = value;
        return this;
    }


    public KVStringItem setNeedShowWidget(boolean needShowWidget) {
        this.needShowWidget = needShowWidget;
        return this;
    }

    @Override
    public String toString() {
        return "KV{" + "id='" + getId() + '\'' + ", key='" + key + '\''
                + ", value='" + value + '\'' + '}';
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.kv_string_item, convertView, parent);
        TextView keyView = viewHolder.getWidgetView(R.id.kv_string_item_key);
        TextView valueView = viewHolder.getWidgetView(R.id.kv_string_item_value);
        // The else branch clears the right-side drawable with zeros because a reused TextView may
        // still carry the arrow from an earlier item.
        if (needShowWidget) {
            valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_gray, 0);
        } else {
            valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        keyView.setText(key);
        valueView.setText(value);
        ImageView topDivider = viewHolder
                .getWidgetView(R.id.kv_string_item_top_divider);
        if (isGroupFirst()) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
        return viewHolder.getConvertView();
    }
}
