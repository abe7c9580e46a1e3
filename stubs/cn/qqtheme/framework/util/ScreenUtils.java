// Stand-in for AndroidPicker's cn.qqtheme.framework.util.ScreenUtils (not served by any registry):
// the screen's density and width, read from the display metrics.
package cn.qqtheme.framework.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Pixels per dp, e.g. 2.0 on an xhdpi screen. */
    public static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The screen's width in pixels. */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
