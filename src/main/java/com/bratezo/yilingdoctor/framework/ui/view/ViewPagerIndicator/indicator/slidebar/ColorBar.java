/*
 * A ScrollBar made of a plain coloured view that always matches the tab's width, keeps a fixed
 * height and sits at the bottom of the indicator.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar;

import android.content.Context;
import android.view.View;

/**
 * 页签底部的纯色条，宽度与页签相同，高度为给定的像素
 */
public class ColorBar implements ScrollBar {
    private final View view;
    /**
     * Bar height in pixels, used whatever the indicator's height is.
     */
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }
}
