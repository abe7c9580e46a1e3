// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.OverscrollHelper (library
// not served by any registry): turns a fling that runs past an end of the refreshable view into a
// short show of the pull-to-refresh header or footer, and takes it back once the view is within its
// range again. Touch-driven overscroll is left to the pull gesture itself.
package com.handmark.pulltorefresh.library;

import android.view.View;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /** For views whose scroll range is 0 (everything fits), with no fuzz and no scaling. */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, 0, 1f, isTouchEvent);
    }

    /**
     * @param scrollRange how far the refreshable view can scroll
     * @param fuzzyThreshold how close to an end still counts as at the end
     * @param scaleFactor how strongly the overflow moves the header or footer
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        if (isTouchEvent || view.getRefreshableView().getOverScrollMode() == View.OVER_SCROLL_NEVER) {
            return;
        }
        boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
        int newScroll = vertical ? scrollY + deltaY : scrollX + deltaX;
        if (newScroll < -fuzzyThreshold) {
            view.onOverScroll(Math.round(scaleFactor * newScroll));
        } else if (newScroll > scrollRange + fuzzyThreshold) {
            view.onOverScroll(Math.round(scaleFactor * (newScroll - scrollRange)));
        } else {
            view.onOverScroll(0);
        }
    }
}
