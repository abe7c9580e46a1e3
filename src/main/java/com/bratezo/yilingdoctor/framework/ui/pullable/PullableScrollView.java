/*
 * Tells the pull container whether the scroll view sits at its top or bottom, with a flag that can
 * switch pulling up off.
 */
package com.bratezo.yilingdoctor.framework.ui.pullable;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {
    private boolean canPullUp = true;

    public PullableScrollView(Context context) {
        super(context);
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!canPullUp) {
            return false;
        }
        View child = getChildAt(0);
        // The bottom is reached once the offset covers the overflow: a 1500 px child in a 600 px
        // view is at the bottom from scrollY 900 on, and a view with no child counts as at the
        // bottom.
        return child == null || getScrollY() >= child.getHeight() - getHeight();
    }
}
