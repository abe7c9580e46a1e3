/*
 * Header-view strategy that builds a transparent text button with a fixed width, forwarding clicks
 * to the listener given at construction.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.ui.drawable.ColorStateListFactory;

public class TextBtn implements IHeadViewStrategy<Button> {

    private View.OnClickListener onClickListener;

    public TextBtn(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public Button getView(RelativeLayout layout) {
        Context context = layout.getContext();

        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        // The factory receives four colors, green for the first three and gray for the last, so
        // one state shows gray text while the others stay green.
        button.setTextColor(ColorStateListFactory.newInstance(Color.GREEN, Color.GREEN, Color.GREEN,
                Color.GRAY));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The width is 60 dp converted to pixels for this context. The height wraps the text, so
        // the button's size does not depend on the label length.
        int width = UIUtil.dip2px(context, 60.0);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(onClickListener);

        return button;
    }
}
