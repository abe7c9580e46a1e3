/*
 * Builds a CustomDialog on a white rounded background. It holds an optional content view above a
 * row with the negative button on the left and the positive button on the right. The window is
 * four fifths of the screen width wide. A click on either button asks the subclass's getResult for
 * that button type, dismisses the dialog, then passes the type and result to the listener if one
 * is set. Setters return B so that chained calls keep the subclass type.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivotro.newton.framework.ui.dialog.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;

/**
 * 自定义内容视图(V)的对话框生成器：内容视图、确定/取消按钮；点击按钮时把 getResult(按钮类型) 交给监听器。
 * 按钮类型：1 确定，2 取消（与 AlertDialogBuilder 的索引一致）。
 *
 * @param <B> 子类自身，用于链式调用
 * @param <V> 内容视图类型
 * @param <T> 结果类型
 */
public abstract class CustomDialogBuilder<B extends CustomDialogBuilder<B, V, T>, V extends View, T> {

    public static final int TYPE_POSITIVE = 1;
    public static final int TYPE_NEGATIVE = 2;

    public interface OnResultListener<T> {
        void onResult(int type, T result);
    }

    private final Activity activity;
    private V view;
    private CharSequence positiveText = "确定", negativeText = "取消";
    private OnResultListener<T> onResultListener;

    public CustomDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    protected final Activity getActivity() {
        return activity;
    }

    public V getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public B setView(V view) {
        this.view = view;
        return (B) this;
    }

    /**
     * 点击确定或取消时回调，传入按钮类型和当时的结果
     */
    @SuppressWarnings("unchecked")
    public B setOnResultListener(OnResultListener<T> onResultListener) {
        this.onResultListener = onResultListener;
        return (B) this;
    }

    public CustomDialog create() {
        final CustomDialog dialog = new CustomDialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The radius is 10 pixels, not dip. The eight values give the x and y radius for each of
        // the four corners.
        float radius = 10;
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        bg.getPaint().setColor(Color.WHITE);
        layout.setBackgroundDrawable(bg);
        // This is 10 dip in pixels. It is the side margin around the content view, with the top
        // doubled to 20 dip, and the margin around each button.
        int padding = UIUtil.dip2px(activity, 10);

        if (view != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, padding * 2, padding, 0);
            layout.addView(view, lp);
        }

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 makes the two buttons share the row's width equally.
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttonLp.setMargins(padding, padding, padding, padding);
        buttons.addView(newButton(dialog, negativeText, TYPE_NEGATIVE,
                R.drawable.state_list_rounded_rectangle_solid_blue), buttonLp);
        buttons.addView(newButton(dialog, positiveText, TYPE_POSITIVE,
                R.drawable.state_list_rounded_rectangle_solid_yellow), buttonLp);
        layout.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(layout);
        // For example, a 1080 px wide screen gives an 864 px wide dialog.
        dialog.setWindowWidth(Environment.getInstance().getScreenWidth() * 4 / 5);
        return dialog;
    }

    private Button newButton(final CustomDialog dialog, CharSequence text, final int type, int background) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextSize(18);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先取结果再关闭
                T result = getResult(type);
                dialog.dismiss();
                // With no listener set, the result is computed but discarded.
                if (onResultListener != null) {
                    onResultListener.onResult(type, result);
                }
            }
        });
        return button;
    }

    /**
     * This receives TYPE_POSITIVE or TYPE_NEGATIVE and is called before the dialog is dismissed.
     */
    protected abstract T getResult(int type);
}
