/*
 * Converts dp to pixels using the display density, adding 0.5 before the int cast so the result
 * rounds.
 */
package com.bratezo.yilingdoctor.framework.ui.view.htextview.util;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp 转 px，四舍五入，例如密度2.0时 10dp 为 20px
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
