/*
 * Wraps one PopupWindow built from builder values: the builder collects a content view and a size
 * (both dimensions default to WRAP_CONTENT), create() hands the builder to the private
 * constructor, showAtLocation shows the window and returns this so it can be chained after
 * create(), and dissmiss closes it.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a given view, made through PopupWindowBuilder. It is focusable and closes
 * on a touch outside it.
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The fourth argument, true, makes the window focusable, so it takes key and touch focus
        // while it is shown.
        mPopupWindow = new PopupWindow(builder.mView, builder.mWidth, builder.mHeight, true);
        // A fully transparent background is set because on older Android versions a PopupWindow
        // only closes on an outside touch when it has a background drawable.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {

        private View mView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * Values go straight to PopupWindow, so they are pixels or LayoutParams constants such as
         * MATCH_PARENT or WRAP_CONTENT.
         */
        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
