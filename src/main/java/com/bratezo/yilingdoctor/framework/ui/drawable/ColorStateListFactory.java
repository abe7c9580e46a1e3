/*
 * A static factory that builds a ColorStateList choosing among four colors by the view's enabled,
 * pressed and focused states.
 */
package com.bratezo.yilingdoctor.framework.ui.drawable;

import android.content.res.ColorStateList;

/**
 * {@link ColorStateList}工厂
 */
public final class ColorStateListFactory {

    private ColorStateListFactory() {
    }

    /**
     * 按下、获得焦点、不可用时分别用 pressed、focused、unable，其它情况用 normal
     */
    public static ColorStateList newInstance(int normal, int pressed, int focused, int unable) {
        // ColorStateList uses the first spec that matches, so the order sets priority. A view that
        // is disabled and pressed gets unable. A pressed and focused view gets pressed. The empty
        // spec matches everything, so it must come last.
        int[][] states = new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_focused},
                {}
        };
        return new ColorStateList(states, new int[]{unable, pressed, focused, normal});
    }
}
