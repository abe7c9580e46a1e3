/*
 * Contract for a row of tabs kept in step with a ViewPager. An adapter supplies the tab views,
 * listeners learn of tab clicks and of how selected each tab is, and the pager's scroll callbacks
 * move a ScrollBar between tabs.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar.ScrollBar;

/**
 * 页签指示器：一排页签视图，当前页签下画滑动条，翻页时做文字过渡
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item, boolean anim);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /**
     * 跟随ViewPager的滑动，positionOffset 为 [0,1) 的偏移比例
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        /**
         * select is the index of the clicked tab and preSelect the index that was selected before
         * the click.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * selectPercent：1 为完全选中，0 为未选中
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
