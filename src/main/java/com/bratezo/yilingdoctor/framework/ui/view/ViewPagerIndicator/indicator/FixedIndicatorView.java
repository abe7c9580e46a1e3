/*
 * Lays tabs from an IndicatorAdapter in a horizontal row and draws a ScrollBar that follows the
 * pager. setCurrentItem snaps the selection, the bar and the transition styling to one tab, while
 * onPageScrolled moves the bar between two tabs and blends their styling by the pager offset.
 * scrollPosition and scrollOffset are the state both paths share and are read at draw time.
 * dispatchDraw paints the bar before or after the tabs, depending on its gravity.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar.ScrollBar;

/**
 * 页签平分宽度的指示器（split为false时页签按自身宽度排列，供ScrollIndicatorView使用）
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    /**
     * When true, every tab gets an equal share of the width; when false, tabs keep their own width
     * so a scroll container can hold more tabs than fit.
     */
    private final boolean split;
    private IndicatorAdapter adapter;
    /**
     * Index of the selected tab, also reported as the previous index when a tab is clicked.
     */
    private int current;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    /**
     * The tab the bar starts from, together with scrollOffset, the fraction of the way to the next
     * tab (0 when settled).
     */
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        split = true;
        init();
    }

    FixedIndicatorView(Context context, boolean split) {
        super(context);
        this.split = split;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // Tabs are rebuilt from scratch on every adapter change, and old views are not reused
        // because convertView is always null.
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, null, this);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index is read before setCurrentItem overwrites current, so the
                    // listener receives both indexes.
                    int pre = current;
                    setCurrentItem(index, true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, index, pre);
                    }
                }
            });
            LayoutParams lp = split ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        // Keeps the selection in range when the new adapter has fewer tabs: a selected index 4
        // drops to 0 when there are 3 tabs.
        if (current >= count) {
            current = 0;
        }
        setCurrentItem(current, false);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // The anim flag is not used here: the selection, the bar position and the styling jump
        // straight to the item.
        current = item;
        scrollPosition = item;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (onTransitionListener != null) {
                // Each tab gets a full 1 or 0, so colours and sizes snap without blending.
                onTransitionListener.onTransition(tab, i, i == item ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
        // Re-applies the current selection so the new listener styles every tab at once.
        setCurrentItem(current, false);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        // Nothing is styled past the last tab, and the last tab has no right-hand neighbour.
        if (onTransitionListener != null && position < getChildCount()) {
            // The leaving tab fades out while the next one fades in: at position 2 with offset
            // 0.25, tab 2 gets 0.75 and tab 3 gets 0.25.
            onTransitionListener.onTransition(getChildAt(position), position, 1 - positionOffset);
            if (position + 1 < getChildCount()) {
                onTransitionListener.onTransition(getChildAt(position + 1), position + 1, positionOffset);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A CENTENT bar is painted before the children so it sits behind the tab content; other
        // gravities are painted on top.
        boolean behind = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT;
        if (behind) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (!behind) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        int count = getChildCount();
        if (scrollBar == null || count == 0 || scrollPosition >= count) {
            return;
        }
        View a = getChildAt(scrollPosition);
        // On the last tab, b is the same view as a, so the bar stays on that tab.
        View b = getChildAt(Math.min(scrollPosition + 1, count - 1));
        // The bar's position and base width move linearly from tab a to tab b: a at 0 with width
        // 100 and b at 100 with width 140, at offset 0.5, give left 50 and width 120.
        float left = a.getLeft() + (b.getLeft() - a.getLeft()) * scrollOffset;
        float tabWidth = a.getWidth() + (b.getWidth() - a.getWidth()) * scrollOffset;
        int w = scrollBar.getWidth((int) tabWidth);
        int h = scrollBar.getHeight(getHeight());
        View slide = scrollBar.getSlideView();
        // The slide view is not a child of this layout, so it is measured and laid out by hand on
        // each draw, at the size the ScrollBar chooses.
        slide.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        slide.layout(0, 0, w, h);
        float top;
        switch (scrollBar.getGravity()) {
            case TOP:
                top = 0;
                break;
            case BOTTOM:
                top = getHeight() - h;
                break;
            default:
                top = (getHeight() - h) / 2f;
                break;
        }
        canvas.save();
        // Centres the bar across the interpolated tab width: a 40 px bar over a 120 px span
        // starting at 50 is drawn from 90.
        canvas.translate(left + (tabWidth - w) / 2, top);
        slide.draw(canvas);
        canvas.restore();
    }
}
