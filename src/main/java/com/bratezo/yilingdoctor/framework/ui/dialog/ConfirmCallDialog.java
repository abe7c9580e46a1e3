/*
 * A CustomDialog whose constructor builds a fixed confirmation card asking whether to call the
 * given number, in the same rounded-card style as AlertDialogBuilder. The close button dismisses
 * and reports onCancel. The confirm button asks LauncherManager.call to place the call and reports
 * onSuccess when it returns true, onCancel otherwise, then dismisses. Every callback is skipped
 * when onResult is null, as with the two-argument constructor.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivotro.newton.framework.ui.dialog.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.LauncherManager;
import com.bratezo.yilingdoctor.base.util.UIUtil;

/**
 * 确认拨打电话提示框
 */
public final class ConfirmCallDialog extends CustomDialog {

    /**
     * Called from the close and confirm buttons' listeners built in the constructor.
     */
    public interface OnResult {
        //成功的时候回调
        void onSuccess();

        //取消或失败的时候回调
        void onCancel();
    }

    public ConfirmCallDialog(final Activity activity, final String phoneNumber) {
        // Delegates with a null callback, so clicks only dismiss or try to call.
        this(activity, phoneNumber, null);
    }

    public ConfirmCallDialog(final Activity activity, final String phoneNumber, final OnResult onResult) {
        super(activity);

        RelativeLayout root = new RelativeLayout(activity);
        root.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        // 圆角半径组成的数组，数组长度必须为8，每一对指定一个角
        float radius = 10;
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(r);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        layout.setBackgroundDrawable(shapeDrawable);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Set unconditionally because this dialog always has a close button, which overlaps the
        // card's top-right corner.
        params.topMargin = UIUtil.dip2px(activity, 20);
        params.rightMargin = UIUtil.dip2px(activity, 20);

        root.addView(layout, params);

        // Added to root after the card, so it is drawn above the card's corner.
        ImageButton closeButton = new ImageButton(activity);
        closeButton.setBackgroundResource(R.drawable.btn_close_normal);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onResult != null) {
                    onResult.onCancel();
                }
            }
        });

        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(closeButton, buttonParams);

        int pading = UIUtil.dip2px(activity, 10);

        TextView titleTextView = new TextView(activity);
        titleTextView.setText("提示");
        titleTextView.setTextSize(16);
        titleTextView.setTextColor(Color.parseColor("#888888"));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setPadding(0, pading, 0, pading);
        // This one params object is shared by the title, the message and the button row, all of
        // full width.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(titleTextView, textParams);

        TextView messageTextView = new TextView(activity);
        // String concatenation turns a null phoneNumber into the text "null".
        messageTextView.setText("确定拨打电话：" + phoneNumber + "吗？");
        messageTextView.setTextSize(18);
        messageTextView.setTextColor(Color.parseColor("#222222"));
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setPadding(0, pading, 0, pading);
        layout.addView(messageTextView, textParams);

        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button positiveButton = new Button(activity);
        positiveButton.setText("确 定");
        positiveButton.setTextSize(18);
        positiveButton.setTextColor(Color.WHITE);
        positiveButton.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_yellow);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback depends on LauncherManager.call's boolean result, and dismiss runs
                // after the callback, unlike the close button, which dismisses first.
                if (LauncherManager.call(activity, phoneNumber)) {
                    if (onResult != null) {
                        onResult.onSuccess();
                    }
                } else {
                    if (onResult != null) {
                        onResult.onCancel();
                    }
                }
                dismiss();
            }
        });

        Button negativeButton = new Button(activity);
        negativeButton.setText("取 消");
        negativeButton.setTextSize(18);
        negativeButton.setTextColor(Color.WHITE);
        negativeButton.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_blue);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Weight 1 on both buttons splits the row in half; 10dip margins on each side leave 20dip
        // between them.
        LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        buttonParams2.topMargin = UIUtil.dip2px(activity, 10);
        buttonParams2.leftMargin = UIUtil.dip2px(activity, 10);
        buttonParams2.rightMargin = UIUtil.dip2px(activity, 10);
        buttonParams2.bottomMargin = UIUtil.dip2px(activity, 10);
        // Cancel is added before confirm, so cancel sits on the left and confirm on the right, the
        // reverse of AlertDialogBuilder, which adds its positive button first.
        buttonLayout.addView(negativeButton, buttonParams2);
        buttonLayout.addView(positiveButton, buttonParams2);

        layout.addView(buttonLayout, textParams);

        setContentView(root);

        // Nine tenths of the screen width, e.g. 1080 px gives 1080 * 9 / 10 = 972 px, wider than
        // the 4/5 used by AlertDialogBuilder.
        setWindowWidth(Environment.getInstance().getScreenWidth() * 9 / 10);
    }
}
