/*
 * A GridView that reports whether it is scrolled fully to its top or its bottom, so a pull
 * container can decide whether a drag starts a refresh or a load-more.
 */
package com.bratezo.yilingdoctor.framework.ui.pullable;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {
    public PullableGridView(Context context) {
        super(context);
    }

    @Override
    public boolean canPullDown() {
        // An empty grid can always be pulled down.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // The grid is at the top when adapter position 0 is visible and its top is not above the
        // top padding. For example, with paddingTop 8, a child top of 8 returns true and 0 returns
        // false.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean canPullUp() {
        // 空列表没有下一页可加载
        if (getCount() == 0) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        // The grid is at the bottom when the last adapter position is visible and its bottom is
        // not below the height minus the bottom padding.
        return getLastVisiblePosition() == getCount() - 1
                && (last == null || last.getBottom() <= getHeight() - getPaddingBottom());
    }
}
