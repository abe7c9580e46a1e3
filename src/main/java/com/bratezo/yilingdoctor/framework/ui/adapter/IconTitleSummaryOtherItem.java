/*
 * Adds one more text field, other, to the icon, title and summary row. It declares no getView, so
 * it renders exactly like IconTitleSummaryItem. The extra string is reachable only through
 * getOther, setOther and toString.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

@SuppressWarnings("unused")
public class IconTitleSummaryOtherItem<T> extends IconTitleSummaryItem<T> {
    private String other;

    public IconTitleSummaryOtherItem(int id, boolean isGroupFirst, boolean isGroupLast, T icon, String title, String summary, String other) {
        super(id, isGroupFirst, isGroupLast, icon, title, summary);
        this.other = other;
    }

    public IconTitleSummaryOtherItem(boolean isGroupFirst, boolean isGroupLast, T icon, String title, String summary, String other) {
        super(isGroupFirst, isGroupLast, icon, title, summary);
        this.other = other;
    }

    /**
     * Without the last argument, other stays null, and toString prints it as null.
     */
    public IconTitleSummaryOtherItem(int id, boolean isGroupFirst, boolean isGroupLast, T icon, String title, String summary) {
        super(id, isGroupFirst, isGroupLast, icon, title, summary);
    }

    public IconTitleSummaryOtherItem(boolean isGroupFirst, boolean isGroupLast, T icon, String title, String summary) {
        super(isGroupFirst, isGroupLast, icon, title, summary);
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    @Override
    public String toString() {
        // The parent's fields are read through getters because they are private there.
        return "IconTitleSummaryOtherItem{" +
                "id=" + getId() +
                ", icon=" + getIcon() +
                ", title='" + getTitle() + '\'' +
                ", summary='" + getSummary() + '\'' +
                ", other='" + other + '\'' +
                '}';
    }
}
