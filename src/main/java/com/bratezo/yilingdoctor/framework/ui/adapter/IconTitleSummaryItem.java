/*
 * Extends the icon-and-title row with a summary string and draws it from its own layout,
 * icon_title_summary_item. getView reads the icon and title through the inherited getters, loads
 * the icon clipped to a circle and sets the title. The summary is held as item data, reachable
 * through getSummary and toString. The group flags are stored, but this getView sets no dividers.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class IconTitleSummaryItem<T> extends IconTitleItem<T> {

    private String summary;

    public IconTitleSummaryItem(int id, boolean isGroupFirst, boolean isGroupLast, T icon, String title, String summary) {
        super(id, isGroupFirst, isGroupLast, icon, title);
        this.summary = summary;
    }

    public IconTitleSummaryItem(boolean isGroupFirst, boolean isGroupLast, T icon, String title, String summary) {
        super(isGroupFirst, isGroupLast, icon, title);
        this.summary = summary;
    }

    /**
     * Constructors without a summary leave it null.
     */
    public IconTitleSummaryItem(int id, boolean isGroupFirst, boolean isGroupLast, T icon, String title) {
        super(id, isGroupFirst, isGroupLast, icon, title);
    }

    public IconTitleSummaryItem(boolean isGroupFirst, boolean isGroupLast, T icon, String title) {
        super(isGroupFirst, isGroupLast, icon, title);
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        return "IconTitleSummaryItem{" +
                "id=" + getId() +
                ", icon=" + getIcon() +
                ", title='" + getTitle() + '\'' +
                ", summary='" + summary + '\'' +
                '}';
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.icon_title_summary_item, convertView, parent);
        ImageView iconView = viewHolder
                .getWidgetView(R.id.icon_title_summary_item_icon);
        TextView titleView = viewHolder
                .getWidgetView(R.id.icon_title_summary_item_title);
        T icon = getIcon();
        // Both branches load a circle with the default avatar as fallback, whereas the parent uses
        // no fallback for resource ids. Any other icon type leaves the image untouched.
        if (icon instanceof Integer) {
            ImageLoadUtil.asyncLoadAsCircle(iconView,
                    (Integer) icon, R.drawable.user_icon_default);
        } else if (icon instanceof String) {
            ImageLoadUtil.asyncLoadFromUrlAsCircle(iconView, (String) icon, R.drawable.user_icon_default);
        }
        titleView.setText(getTitle());
        return viewHolder.getConvertView();
    }
}
