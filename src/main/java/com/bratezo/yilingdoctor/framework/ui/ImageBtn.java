/*
 * Header strategy that builds a back-icon ImageButton with a transparent state-list background and
 * 20dp horizontal padding, and attaches the click listener it was constructed with.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bratezo.yilingdoctor.base.util.UIUtil;

public class ImageBtn implements IHeadViewStrategy<ImageButton> {
    private View.OnClickListener onClickListener;

    public ImageBtn(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ImageButton getView(RelativeLayout parent) {
        Context context = parent.getContext();
        // Each call makes a new button, so calling this twice gives two separate views that share
        // one listener.
        ImageButton btn = new ImageButton(context);
        btn.setImageResource(R.drawable.ic_back_white);
        btn.setBackgroundResource(R.drawable.state_list_rectangle_transparent);
        // The 20dp padding is converted to pixels for the current screen density.
        int paddingPx = UIUtil.dip2px(context, 20);
        btn.setPadding(paddingPx, 0, paddingPx, 0);
        btn.setOnClickListener(onClickListener);
        return btn;
    }

}
