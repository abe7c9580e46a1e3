/*
 * The bar an indicator draws on its current tab: the view to draw, its size derived from the tab's
 * size, and where it sits vertically.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar;

import android.view.View;

/**
 * 指示器当前页签上的滑动条
 */
public interface ScrollBar {

    /**
     * 滑动条在页签中的位置：TOP 顶部，BOTTOM 底部，CENTENT 居中并画在页签文字下层
     */
    enum Gravity {
        TOP, BOTTOM, CENTENT
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();
}
