/*
 * A full-width, content-height, focusable PopupWindow that closes when touched outside. It plays
 * getInAnimation on its content view after either show method. On dismiss it plays getOutAnimation
 * and closes only after that animation's duration, with the dismissing flag ignoring repeat calls
 * in between.
 */
package com.bratezo.yilingdoctor.framework.ui.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * 可点外部关闭的PopupWindow，显示时对内容视图播放进入动画，关闭时先播放退出动画
 */
public class CustomPopup extends PopupWindow {

    private boolean dismissing;

    public CustomPopup(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startInAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startInAnimation();
    }

    private void startInAnimation() {
        // Resetting the flag on every show lets a reopened popup run its out animation again.
        dismissing = false;
        Animation in = getInAnimation();
        if (in != null && getContentView() != null) {
            getContentView().startAnimation(in);
        }
    }

    @Override
    public void dismiss() {
        Animation out = getOutAnimation();
        View content = getContentView();
        // Closes at once if there is no out animation, no content view, or the popup is not
        // showing.
        if (out == null || content == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        content.startAnimation(out);
        // The popup closes after the animation's duration. Calling super.dismiss avoids
        // re-entering the animated path.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomPopup.super.dismiss();
            }
        }, out.getDuration());
    }

    protected Animation getInAnimation() {
        return null;
    }

    protected Animation getOutAnimation() {
        return null;
    }
}
