// Stand-in for SwitchLayout's com.tandong.swichlayout.SwitchLayout (an animation library not served
// by any registry): the screen-switch animations are left out, so the call does nothing.
package com.tandong.swichlayout;

import android.app.Activity;
import android.view.animation.Interpolator;

public final class SwitchLayout {

    private SwitchLayout() {
    }

    /** Would rotate the activity's content in from the left; the stand-in shows it as it is. */
    public static void get3DRotateFromLeft(Activity activity, boolean isEnd, Interpolator interpolator) {
    }
}
