/*
 * Renders an editable value row with an optional label, summary line and unit text, each hidden
 * when empty. Fields are set through chained setters. getView rebinds all of them on every call,
 * so a reused view shows this item's data. The EditText of a freshly inflated view is passed once
 * to the OnCreateView callback, after its text is set, so callers can add input handling without
 * repeating it on reuse.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class EditTextItem extends XPreferenceItem {

    private String key;
    private String value;
    private String summary;
    private String unit;
    private OnCreateView onCreateView;

    /**
     * Receives the value field of each newly inflated row; reused rows skip it.
     */
    public interface OnCreateView {
        void onCreate(EditText editText);
    }

    public EditTextItem(int id, boolean isGroupFirst) {
        // Never last in its group. key, value, summary and unit all start as null, which
        // TextUtils.isEmpty treats as empty.
        super(id, isGroupFirst, false);
    }

    public EditTextItem(boolean isGroupFirst) {
        this(0, isGroupFirst);
    }

    public String getKey() {
        return key;
    }

    public EditTextItem setKey(String key) {
        this.key = key;
        return this;
    }

    public String getValue() {
        return value;
    }

    public EditTextItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public EditTextItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public EditTextItem setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public EditTextItem setOnCreateView(OnCreateView onCreateView) {
        this.onCreateView = onCreateView;
        return this;
    }

    @Override
    public String toString() {
        return "KV{" + "id='" + getId() + '\'' + ", key='" + key + '\''
                + ", value='" + value + '\'' + ", summary='" + summary + '\'' + ", unit='" + unit + "'}";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.edit_text_item, convertView, parent);
        EditText valueView = viewHolder.getWidgetView(R.id.edit_text_item_value);
        // The text is set before the callback runs, so a text watcher added there does not see
        // this first text.
        valueView.setText(value);
        if (convertView == null && onCreateView != null) {
            onCreateView.onCreate(valueView);
        }
        TextView keyView = viewHolder.getWidgetView(R.id.edit_text_item_key);
        // Both null and "" hide the label. The other branch must set VISIBLE explicitly because a
        // reused view may have been hidden by an earlier item.
        if (TextUtils.isEmpty(key)) {
            keyView.setVisibility(View.GONE);
        } else {
            keyView.setText(key);
            keyView.setVisibility(View.VISIBLE);
        }
        ImageView summaryDivider = viewHolder
                .getWidgetView(R.id.edit_text_item_summary_divider);
        TextView summaryView = viewHolder
                .getWidgetView(R.id.edit_text_item_summary);
        // The summary and its divider are shown or hidden together. For example, summary "" hides
        // both, while summary "Optional" shows both.
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
            summaryDivider.setVisibility(View.GONE);
        } else {
            summaryView.setText(summary);
            summaryView.setVisibility(View.VISIBLE);
            summaryDivider.setVisibility(View.VISIBLE);
        }
        TextView unitView = viewHolder.getWidgetView(R.id.edit_text_item_unit);
        // The same empty rule applies to the unit. For example, unit "kg" appears beside the
        // field, while null hides it.
        if (TextUtils.isEmpty(unit)) {
            unitView.setVisibility(View.GONE);
        } else {
            unitView.setText(unit);
            unitView.setVisibility(View.VISIBLE);
        }
        ImageView topDivider = viewHolder
                .getWidgetView(R.id.edit_text_item_top_divider);
        if (isGroupFirst()) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
        return viewHolder.getConvertView();
    }
}
