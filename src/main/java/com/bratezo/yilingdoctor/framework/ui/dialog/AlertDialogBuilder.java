/*
 * Collects dialog settings through chained setters and builds nothing until create(), which
 * assembles a CustomDialog's view tree in code. The tree is a transparent RelativeLayout holding a
 * white rounded card with an optional title, custom view and message, then a row of up to three
 * equal-width buttons, plus an optional close button pinned to the top right. Each button's click
 * goes through a protected handler that dismisses the dialog and then calls the stored listener
 * with a fixed index. Two static helpers return builders already holding a success or error icon
 * as the custom view.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivotro.newton.framework.ui.dialog.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;

/**
 * AlertDialog的Builder模式生成器
 */
public class AlertDialogBuilder {

    /**
     * Used as the Context for every view built in create() and to resolve resource ids in the int
     * overloads.
     */
    private Activity activity;

    /**
     * Custom content, placed in the card between the title and the message.
     */
    private View view;

    /////////////////////////////////////////////////////////////////////////////

    private Animation inAnimation;

    /**
     * If still null when create() runs, it is replaced by a default fade-out and that default
     * stays stored here for later create() calls.
     */
    private Animation outAnimation;

    /**
     * Applied to the dialog window only when non-null; otherwise the dialog keeps its own window
     * background.
     */
    private Drawable background;

    //标题
    private CharSequence title;

    //确定按钮文字
    private CharSequence positiveButtonText;

    /**
     * Receives index 1 when the positive button is clicked; may be null, in which case the click
     * only dismisses.
     */
    private OnClickListener positiveButtonClickListener;

    //中间按钮文字
    private CharSequence neutualButtonText;

    /**
     * Receives index 3 when the neutral button is clicked; may be null.
     */
    private OnClickListener neutralButtonClickListener;

    //取消按钮文字
    private CharSequence negativeButtonText;

    /**
     * Receives index 2 when the negative button is clicked; may be null.
     */
    private OnClickListener negativeButtonClickListener;

    //正文说明
    private CharSequence message;

    /**
     * Passed to dialog.setCancelable in create(); defaults to true.
     */
    private boolean cancelable = true;

    /**
     * Defaults to true, so the close button is built unless turned off.
     */
    private boolean needCloseButton = true;

    /**
     * Receives index 0 when the close button is clicked.
     */
    private OnClickListener closeButtonClickListener;

    public AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 设置标题
     */
    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 设置标题
     */
    public AlertDialogBuilder setTitle(int resId) {
        // getText resolves the string resource through the Activity, so the builder's Activity
        // must be able to resolve this id.
        return setTitle(activity.getText(resId));
    }

    /**
     * 设置正文说明
     */
    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 设置正文说明
     */
    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(activity.getText(resId));
    }

    /**
     * 设置View
     */
    public AlertDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * 设置背景
     */
    public AlertDialogBuilder setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    /**
     * 设置Positive按钮
     */
    public AlertDialogBuilder setPositiveButton(String btnText, OnClickListener positiveButtonClickListener) {
        this.positiveButtonText = btnText;
        this.positiveButtonClickListener = positiveButtonClickListener;
        return this;
    }

    /**
     * 设置Positive按钮
     */
    public AlertDialogBuilder setPositiveButton(int btnTextId, OnClickListener positiveButtonClickListener) {
        // getText returns a CharSequence; it is cast to String so the String overload can store
        // it.
        return setPositiveButton((String) activity.getText(btnTextId), positiveButtonClickListener);
    }

    /**
     * 设置中间按钮
     */
    public AlertDialogBuilder setNeutralButton(String btnText, OnClickListener neutralButtonClickListener) {
        this.neutualButtonText = btnText;
        this.neutralButtonClickListener = neutralButtonClickListener;
        return this;
    }

    /**
     * 设置中间按钮
     */
    public AlertDialogBuilder setNeutralButton(int btnTextId, OnClickListener neutralButtonClickListener) {
        return setNeutralButton((String) activity.getText(btnTextId), neutralButtonClickListener);
    }

    /**
     * 设置Negative按钮
     */
    public AlertDialogBuilder setNegativeButton(String btnText, OnClickListener negativeButtonClickListener) {
        this.negativeButtonText = btnText;
        this.negativeButtonClickListener = negativeButtonClickListener;
        return this;
    }

    /**
     * 设置Negative按钮
     */
    public AlertDialogBuilder setNegativeButton(int btnTextId, OnClickListener negativeButtonClickListener) {
        return setNegativeButton((String) activity.getText(btnTextId), negativeButtonClickListener);
    }

    /**
     * 设置Dialog出现的时候的自定义动画
     */
    public AlertDialogBuilder setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
        return this;
    }

    /**
     * 设置Dialog消失的时候的自定义动画
     */
    public AlertDialogBuilder setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
        return this;
    }

    /**
     * 是否显示关闭按钮
     */
    public AlertDialogBuilder setNeedCloseButton(boolean needCloseButton) {
        this.needCloseButton = needCloseButton;
        return this;
    }

    /**
     * 是否显示关闭按钮
     */
    public AlertDialogBuilder setNeedCloseButton(boolean needCloseButton, OnClickListener closeButtonClickListener) {
        this.needCloseButton = needCloseButton;
        // When needCloseButton is false the listener argument is ignored and any listener stored
        // earlier stays in the field, though no close button will be built to use it.
        if (this.needCloseButton) {
            this.closeButtonClickListener = closeButtonClickListener;
        }
        return this;
    }

    public CustomDialog create() {
        // Final so the anonymous click listeners below can pass this same dialog to the click
        // handlers.
        final CustomDialog dialog = new CustomDialog(activity);

        RelativeLayout root = new RelativeLayout(activity);
        // Transparent so only the card and the close button are visible; the area around them
        // shows the window background.
        root.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        // 圆角半径组成的数组，数组长度必须为8，每一对指定一个角
        float radius = 10;
        // These radii are plain pixel values, unlike the margins and paddings below, which go
        // through UIUtil.dip2px.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(r);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        linearLayout.setBackgroundDrawable(shapeDrawable);

        // The same params object is kept by the card, so margins set on it after addView still
        // take effect at layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        root.addView(linearLayout, params);

        if (needCloseButton) {
            // The card is pushed 20dip down and left of the top-right corner, so the close button
            // aligned to that corner overlaps the card's edge.
            params.topMargin = UIUtil.dip2px(activity, 20);
            params.rightMargin = UIUtil.dip2px(activity, 20);

            ImageButton closeButton = new ImageButton(activity);
            closeButton.setBackgroundResource(R.drawable.btn_close_normal);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseButtonClick(dialog);
                }
            });
            LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Added after the card, so it is drawn on top of it.
            root.addView(closeButton, buttonParams);
        }

        // Base spacing of 10dip; the title and message use it as vertical padding, and some cases
        // below double it.
        int pading = UIUtil.dip2px(activity, 10);

        TextView titleTextView = null;
        // TextUtils.isEmpty is true for null and for a zero-length value, so a title is shown only
        // when it has text.
        if (!TextUtils.isEmpty(title)) {
            titleTextView = new TextView(activity);
            titleTextView.setText(title);
            titleTextView.setTextSize(19);
            titleTextView.setTextColor(Color.parseColor("#575757"));
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setPadding(0, pading, 0, pading);
            linearLayout.addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        if (view != null) {
            linearLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        TextView messageTextView = null;
        // This padding may be replaced below depending on whether a title and buttons are present.
        if (!TextUtils.isEmpty(message)) {
            messageTextView = new TextView(activity);
            messageTextView.setText(message);
            messageTextView.setTextSize(16);
            messageTextView.setTextColor(Color.parseColor("#797979"));
            messageTextView.setGravity(Gravity.CENTER);
            if (TextUtils.isEmpty(title)) {
                messageTextView.setPadding(0, pading, 0, pading);
            } else {
                messageTextView.setPadding(0, pading, 0, pading);
            }
            linearLayout.addView(messageTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // The row is added even when no button text is set, so it is present in every card.
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Width MATCH_PARENT with weight 1, shared by every button, splits the row equally, e.g.
        // two buttons each take half the row less their 10dip margins, leaving 20dip between them.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        buttonParams.topMargin = UIUtil.dip2px(activity, 10);
        buttonParams.leftMargin = UIUtil.dip2px(activity, 10);
        buttonParams.rightMargin = UIUtil.dip2px(activity, 10);
        buttonParams.bottomMargin = UIUtil.dip2px(activity, 10);


        // Positive is added first, so it sits left of neutral and negative.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            Button positiveButton = new Button(activity);
            positiveButton.setText(positiveButtonText);
            positiveButton.setTextSize(18);
            positiveButton.setTextColor(Color.WHITE);
            positiveButton.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_yellow);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveButtonClick(dialog);
                }
            });
            buttonLayout.addView(positiveButton, buttonParams);
        }

        // The neutral button shares the negative button's blue background; only the positive
        // button is yellow.
        if (!TextUtils.isEmpty(neutualButtonText)) {
            Button neutralButton = new Button(activity);
            neutralButton.setText(neutualButtonText);
            neutralButton.setTextSize(18);
            neutralButton.setTextColor(Color.WHITE);
            neutralButton.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_blue);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNeutralButtonClick(dialog);
                }
            });
            buttonLayout.addView(neutralButton, buttonParams);
        }

        if (!TextUtils.isEmpty(negativeButtonText)) {
            Button negativeButton = new Button(activity);
            negativeButton.setText(negativeButtonText);
            negativeButton.setTextSize(18);
            negativeButton.setTextColor(Color.WHITE);
            negativeButton.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_blue);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeButtonClick(dialog);
                }
            });
            buttonLayout.addView(negativeButton, buttonParams);
        }

        // With at least one button and no title, the message gets a 20dip top gap instead of
        // 10dip, so it does not sit tight against the card's top edge; the bottom stays 10dip.
        if ((!TextUtils.isEmpty(positiveButtonText) || !TextUtils.isEmpty(neutualButtonText) || !TextUtils.isEmpty(negativeButtonText))) {
            if (TextUtils.isEmpty(title)) {
                if (messageTextView != null) {
                    messageTextView.setPadding(0, pading * 2, 0, pading);
                }
            }
        }

        // Only for a message-only card (no buttons, no custom view, no title): the message gets
        // 20dip above and below. This case and the one above never both apply, since they need
        // buttons present and absent respectively.
        if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(neutualButtonText) && TextUtils.isEmpty(negativeButtonText) && view == null) {
            if (TextUtils.isEmpty(title)) {
                if (messageTextView != null) {
                    messageTextView.setPadding(0, pading * 2, 0, pading * 2);
                }
            }
        }


        dialog.setContentView(root);
        dialog.setCancelable(cancelable);

        if (outAnimation == null) {
            // Default exit: fades from fully opaque to transparent over 300 ms, slowing toward the
            // end.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setDuration(300);
            outAnimation = alphaAnimation;
        }

        dialog.setOutAnimation(outAnimation);

        if (background != null) {
            dialog.setWindowBackground(background);
        }
        // Integer arithmetic sets the window to four fifths of the screen width, e.g. 1080 px
        // gives 1080 * 4 / 5 = 864 px.
        dialog.setWindowWidth(Environment.getInstance().getScreenWidth() * 4 / 5);
        return dialog;
    }

    /**
     * Dismisses before notifying the listener. The index passed is 0 for close, 1 for positive,
     * 2 for negative and 3 for neutral, so one listener can tell the buttons apart.
     */
    protected void onCloseButtonClick(Dialog dialog) {
        dialog.dismiss();
        if (closeButtonClickListener != null) {
            //0表示索引
            closeButtonClickListener.onClick(dialog, 0);
        }
    }

    protected void onPositiveButtonClick(Dialog dialog) {
        dialog.dismiss();
        if (positiveButtonClickListener != null) {
            //1代表索引
            positiveButtonClickListener.onClick(dialog, 1);
        }
    }

    protected void onNeutralButtonClick(Dialog dialog) {
        dialog.dismiss();
        if (neutralButtonClickListener != null) {
            //3代表索引
            neutralButtonClickListener.onClick(dialog, 3);
        }
    }

    protected void onNegativeButtonClick(Dialog dialog) {
        dialog.dismiss();
        if (negativeButtonClickListener != null) {
            //2代表索引
            negativeButtonClickListener.onClick(dialog, 2);
        }
    }

    /**
     * Gives subclasses the Activity passed to the constructor.
     */
    protected final Activity getActivity() {
        return activity;
    }

    //===================================================================================
    // 快捷方法
    //===================================================================================

    /**
     * 成功弹出框
     */
    public static AlertDialogBuilder getSuccessDialogBuilder(Activity activity) {
        // 15dip of padding on every side of the icon inside the card.
        int padding = UIUtil.dip2px(activity, 15);
        ImageView img = new ImageView(activity);
        img.setPadding(padding, padding, padding, padding);
        //居中显示
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //图片资源ID
        img.setImageResource(R.drawable.ic_success);
        // The icon is set as the custom view; calling setView on the returned builder replaces it.
        return new AlertDialogBuilder(activity).setView(img);
    }

    /**
     * 错误弹出框
     */
    public static AlertDialogBuilder getErrorDialogBuilder(Activity activity) {
        // Same layout as the success builder; only the image resource differs.
        int padding = UIUtil.dip2px(activity, 15);
        ImageView img = new ImageView(activity);
        img.setPadding(padding, padding, padding, padding);
        //居中显示
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //图片资源ID
        img.setImageResource(R.drawable.ic_warnning);
        return new AlertDialogBuilder(activity).setView(img);
    }
}
