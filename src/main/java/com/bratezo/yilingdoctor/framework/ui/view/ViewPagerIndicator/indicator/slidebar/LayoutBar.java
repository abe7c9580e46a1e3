/*
 * A ScrollBar whose view is inflated from a layout resource and placed at the gravity given to the
 * constructor; its size comes from the layout's root params or from the indicator.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 用布局文件做滑动条：布局给出的宽高为固定值时用它，否则与页签同宽/同高
 */
public class LayoutBar implements ScrollBar {
    private final View view;
    private final Gravity gravity;

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        // Inflating against a FrameLayout without attaching keeps the root's layout_width and
        // layout_height as layout params, which the size methods read.
        this.view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a positive size counts as fixed. match_parent and wrap_content are negative, so
        // they fall back to the indicator's height passed in; the same rule applies to width
        // below.
        return lp != null && lp.height > 0 ? lp.height : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
