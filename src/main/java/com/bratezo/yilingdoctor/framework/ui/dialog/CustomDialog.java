/*
 * A title-less dialog with a transparent window background that animates its content view in on
 * show and out on dismiss. show plays getInAnimation, which is null unless a subclass overrides
 * it. dismiss plays getOutAnimation and calls the real dismiss only after that animation's
 * duration. While waiting, the dismissing flag turns repeat calls into no-ops. Other helpers
 * adjust the window's width, height, background, dim, gravity and offset through its attributes.
 * One show overload also posts a timed automatic dismiss.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * 无标题、透明背景的Dialog，内容视图在显示时播放进入动画、关闭时播放退出动画
 */
public class CustomDialog extends Dialog {

    private View contentView;
    private Animation outAnimation;
    /**
     * This is true from the start of an out animation until the next show. It blocks a second
     * animated dismiss from starting.
     */
    private boolean dismissing;

    public CustomDialog(Activity activity) {
        this(activity, 0);
    }

    public CustomDialog(Activity activity, int theme) {
        super(activity, theme);
        // A window feature has to be requested before any content is set, which is why it is done
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setContentView(View view) {
        // The view is stored so that both animations have a target. The layout-id overload also
        // routes through here.
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the root element's own layout parameters are not
        // applied.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setWindowWidth(int width) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    public void setWindowHeight(int height) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    public void setWindowBackground(Drawable drawable) {
        getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * 背景变暗的程度，0 不变暗，1 全黑
     */
    public void setDim(float dim) {
        // dimAmount only has an effect while FLAG_DIM_BEHIND is set, so the flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = dim;
        getWindow().setAttributes(lp);
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    protected Animation getInAnimation() {
        return null;
    }

    protected Animation getOutAnimation() {
        return outAnimation;
    }

    @Override
    public void show() {
        // Resetting the flag lets a dialog that was dismissed with animation be shown and animated
        // out again.
        dismissing = false;
        super.show();
        Animation in = getInAnimation();
        if (in != null && contentView != null) {
            contentView.startAnimation(in);
        }
    }

    public void show(int gravity, int x, int y) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = gravity;
        lp.x = x;
        lp.y = y;
        getWindow().setAttributes(lp);
        show();
    }

    /**
     * 显示后经过 duration 毫秒自动关闭
     */
    public void show(int gravity, int x, int y, long duration) {
        show(gravity, x, y);
        // The isShowing check skips the timed dismiss if the dialog was already closed in the
        // meantime.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, duration);
    }

    @Override
    public void dismiss() {
        dismiss(true);
    }

    /**
     * @param animate 是否先播放退出动画再关闭
     */
    public void dismiss(boolean animate) {
        Animation out = animate ? getOutAnimation() : null;
        // Closes at once if there is no out animation, no content view, or the dialog is not
        // showing.
        if (out == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        contentView.startAnimation(out);
        // The window closes after the animation's duration; for example, a 300 ms animation closes
        // it 300 ms later. Calling super.dismiss avoids re-entering this animated path.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomDialog.super.dismiss();
            }
        }, out.getDuration());
    }
}
