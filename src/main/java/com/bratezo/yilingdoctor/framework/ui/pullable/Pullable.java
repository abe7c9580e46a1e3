/*
 * Lets a pull container ask the scrolling view inside it whether a drag may start a pull in either
 * direction.
 */
package com.bratezo.yilingdoctor.framework.ui.pullable;

/**
 * PullableViewContainer 里的可拉动控件：到顶时可下拉刷新，到底时可上拉加载更多
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
