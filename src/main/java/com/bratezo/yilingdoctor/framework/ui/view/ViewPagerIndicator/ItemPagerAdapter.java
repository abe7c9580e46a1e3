/*
 * Makes a list of items look endless to a ViewPager: with more than one item it reports
 * Integer.MAX_VALUE pages and maps each page to page modulo item count before asking the
 * subclass's getView for its view. A null list is replaced by an empty one, and setItems swaps the
 * list and notifies the pager. Each page's key object is its view itself.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:封装循环播放
 */
public abstract class ItemPagerAdapter<T> extends PagerAdapter {
    private List<T> items;

    protected ItemPagerAdapter(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            // Stored without copying, so getItems returns the caller's own list.
            this.items = items;
        }
    }

    public void setItems(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        final int count = items == null ? 0 : items.size();
        // Zero or one item gives the real count, so a single item does not wrap.
        if (count > 1) {
            return Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int count = items == null ? 0 : items.size();
        // With 3 items, page 1073741824 maps to item 1.
        final int truePosition = count > 0 ? position % count : position;
        // convertView is always null here, so a new view is requested for each page.
        View view = getView(truePosition, null, container);
        if (view != null) container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final int count = items == null ? 0 : items.size();
        if (count > 0) {
            final int truePosition = position % count;
        }
        // The key object is the view added in instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    private String getTag() {
        return getClass().getSimpleName();
    }
}
