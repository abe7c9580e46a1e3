/*
 * Renders a row with a label and a check box, set up through chained setters that return the item
 * itself. getView binds the text and checked state on every call. It hands the check box to the
 * optional OnCreateView callback only when the row's view is first inflated, so setup done there,
 * such as adding listeners, happens once per inflated view.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class CheckBoxItem extends XPreferenceItem {

    private String text;
    private boolean isChecked;
    private OnCreateView onCreateView;

    /**
     * Hook for customising the check box of a freshly inflated row; it is not called again when
     * the view is reused.
     */
    public interface OnCreateView {
        void onCreate(CheckBox checkBox);
    }

    public CheckBoxItem(int id, boolean isGroupFirst) {
        // The item is never last in its group. The text starts as null and the box starts
        // unchecked until the setters change them.
        super(id, isGroupFirst, false);
    }

    public CheckBoxItem(boolean isGroupFirst) {
        this(0, isGroupFirst);
    }

    public String getText() {
        return text;
    }

    public CheckBoxItem setText(String text) {
        this.text = text;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public CheckBoxItem setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public OnCreateView getOnCreateView() {
        return onCreateView;
    }

    public CheckBoxItem setOnCreateView(OnCreateView onCreateView) {
        this.onCreateView = onCreateView;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.check_box_item, convertView, parent);
        TextView textView = viewHolder.getWidgetView(R.id.check_box_item_text);
        textView.setText(text);
        CheckBox checkBox = viewHolder.getWidgetView(R.id.check_box_item_checkbox);
        checkBox.setChecked(isChecked);
        // This runs after setChecked, so a listener added here is not triggered by the first bind
        // of the new row.
        if (convertView == null && onCreateView != null) {
            onCreateView.onCreate(checkBox);
        }
        ImageView topDivider = viewHolder.getWidgetView(R.id.check_box_item_top_divider);
        if (isGroupFirst()) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
        return viewHolder.getConvertView();
    }
}
