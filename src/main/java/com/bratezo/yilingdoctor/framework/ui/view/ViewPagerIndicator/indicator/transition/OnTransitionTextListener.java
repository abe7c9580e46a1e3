/*
 * Styles a tab's text by how selected the tab is: colour and size are each interpolated between
 * their unselected and selected values, and only the properties set through the chainable setters
 * are touched. The first TextView found in the tab is the one that gets styled.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.Indicator;

/**
 * 页签文字随选中程度在两种颜色（和字号，单位sp）之间过渡
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor, unSelectColor;
    /**
     * The flags leave an unset property untouched instead of interpolating it from zero.
     */
    private boolean hasColor;
    private float selectSize, unSelectSize;
    private boolean hasSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        hasColor = true;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        hasSize = true;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = findTextView(view);
        if (textView == null) {
            return;
        }
        if (hasColor) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
        if (hasSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static TextView findTextView(View view) {
        // Depth-first search: the first TextView in child order wins, and null is returned if
        // there is none.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = findTextView(group.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float percent) {
        int result = 0;
        // Blends each of the four 8-bit ARGB channels separately: a channel going from 0x80 to
        // 0xFF at 0.5 becomes 128 + 63.5, truncated to 191.
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= ((int) (a + (b - a) * percent) & 0xff) << shift;
        }
        return result;
    }
}
