/*
 * Puts a non-splitting FixedIndicatorView inside a horizontal scroll view so tabs wider than the
 * screen can scroll, and forwards every Indicator call to it. Selecting a tab also scrolls the row
 * so that tab is centred.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar.ScrollBar;

/**
 * 页签可以横向滚动的指示器，选中的页签滚动到可见
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final FixedIndicatorView tabs;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new FixedIndicatorView(context, false);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // fillViewport stretches the row to at least the view's width when the tabs are narrower
        // than it.
        setFillViewport(true);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(final int item, final boolean anim) {
        tabs.setCurrentItem(item, anim);
        // Posted so the scroll runs after pending layout, when the tab's left edge and width are
        // known.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabs.getChildAt(item);
                if (tab != null) {
                    // Centres the tab: left 500 and width 100 in a 400 px view give x = 350,
                    // showing 350..750 around the tab at 500..600. An x outside the scroll range
                    // is clamped by the scroll view.
                    int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                    if (anim) {
                        smoothScrollTo(x, 0);
                    } else {
                        scrollTo(x, 0);
                    }
                }
            }
        });
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        tabs.setScrollBar(scrollBar);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
