/*
 * Renders a row with an icon and a title, where the generic icon may be a drawable resource id or
 * an image URL. getView chooses the loader by the icon's runtime type and sets the title. It then
 * sets both dividers from the group flags: the top divider is hidden for a group's first row, and
 * the bottom divider is shown only for its last row.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.R;

@SuppressWarnings("unused")
public class IconTitleItem<T> extends XPreferenceItem {

    /**
     * Expected to be an Integer or a String; getView does nothing with other types.
     */
    private T icon;
    private String title;

    public IconTitleItem(int id, boolean isGroupFirst, boolean isGroupLast,
                         T icon, String title) {
        super(id, isGroupFirst, isGroupLast);
        this.icon = icon;
        this.title = title;
    }

    public IconTitleItem(boolean isGroupFirst, boolean isGroupLast, T icon,
                         String title) {
        this(0, isGroupFirst, isGroupLast, icon, title);
    }

    public T getIcon() {
        return icon;
    }

    public void setIcon(T icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "IconTitleItem{" + "id=" + getId() + ", icon=" + icon
                + ", title='" + title + '\'' + '}';
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                R.layout.icon_title_item, convertView, parent);
        ImageView iconView = viewHolder
                .getWidgetView(R.id.icon_title_item_icon);
        TextView titleView = viewHolder
                .getWidgetView(R.id.icon_title_item_title);
        // An Integer goes through the resource loader with no fallback drawable. A String is
        // loaded as a URL with the default avatar as fallback. Any other value, null included,
        // leaves the image view as it is.
        if (icon instanceof Integer) {
            ImageLoadUtil.asyncLoad(iconView,
                    ((Integer) icon).intValue());
        } else if (icon instanceof String) {
            ImageLoadUtil.asyncLoadFromUrl(iconView,
                    (String) icon,
                    R.drawable.user_icon_default);
        }
        titleView.setText(title);
        ImageView topDivider = viewHolder
                .getWidgetView(R.id.icon_title_item_top_divider);
        if (isGroupFirst()) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
        ImageView bottomDivider = viewHolder
                .getWidgetView(R.id.icon_title_item_bottom_divider);
        // The test is inverted, so the bottom divider is visible only when this row closes its
        // group. For example, first=true and last=true shows only the bottom divider.
        if (!isGroupLast()) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
        return viewHolder.getConvertView();
    }
}
