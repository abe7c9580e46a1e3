// The app's own alert dialog (the SweetAlert library has no such class): a real android Dialog with an
// optional title, a message or a custom view, and a positive and an optional negative button. A button
// runs its listener, then closes the dialog.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one android Dialog built in code; each view is made once in the constructor and later only
 * updated, and every setter returns this so calls chain before show().
 */
public class AlertDialog {

    /**
     * Label the positive button falls back to, both in the constructor and whenever
     * setPositiveButton gets null or empty text.
     */
    private static final String DEFAULT_POSITIVE = "确定";
    /**
     * Label the negative button falls back to when setNegativeButton gets null or empty text.
     */
    private static final String DEFAULT_NEGATIVE = "取消";

    /**
     * The one dialog that show, dismiss, isShowing and every button click act on.
     */
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView msgView;
    private final FrameLayout customPanel;
    private final Button positiveButton;
    private final Button negativeButton;

    /**
     * Builds the tree top to bottom: title, message, custom panel, then a row with the negative
     * button left of the positive one. Title, message, panel and negative button start GONE, so a
     * bare dialog shows only the positive button.
     */
    public AlertDialog(Context context) {
        // Sizes are given in dp and turned into pixels; at density 2.0 the 16dp padding becomes
        // 32px and the 280dp minimum width becomes 560px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Bottom padding is half of the other sides, 8px against 16px at density 1.0.
        root.setPadding(pad, pad, pad, pad / 2);
        root.setMinimumWidth((int) (280 * density));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        msgView = new TextView(context);
        msgView.setTextSize(15);
        msgView.setTextColor(Color.DKGRAY);
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(0, pad / 2, 0, pad / 2);
        msgView.setVisibility(View.GONE);
        root.addView(msgView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customPanel = new FrameLayout(context);
        customPanel.setVisibility(View.GONE);
        root.addView(customPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setText(DEFAULT_POSITIVE);
        // Both buttons get width 0 and weight 1, so they split the row equally when both show;
        // while the negative one is GONE the positive one takes the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves the white root as the only visible
            // background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Binds the default label and a handler that only dismisses, so the positive button closes
        // the dialog even if setPositiveButton is never called.
        setPositiveButton(null, null);
    }

    public AlertDialog setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the view, so the message moves to the top.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        return setMsg(msg, Gravity.CENTER);
    }

    /** The message, laid out with the given Gravity (e.g. Gravity.LEFT for a long text). */
    public AlertDialog setMsg(String msg, int gravity) {
        msgView.setText(msg);
        msgView.setGravity(gravity);
        // Null or empty text hides the message row; the gravity is still stored for any later
        // text.
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Shows view in place of the message. */
    public AlertDialog setCustomView(View view) {
        // Clearing first keeps a single child, so a second call swaps the view rather than
        // stacking it.
        customPanel.removeAllViews();
        customPanel.addView(view);
        customPanel.setVisibility(View.VISIBLE);
        return this;
    }

    /** An empty text shows "确定"; a null listener only closes the dialog. */
    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveButton, TextUtils.isEmpty(text) ? DEFAULT_POSITIVE : text, listener);
        return this;
    }

    /** Adds the second button. An empty text shows "取消"; a null listener only closes the dialog. */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, TextUtils.isEmpty(text) ? DEFAULT_NEGATIVE : text, listener);
        // Only made visible here, and nothing hides it again, so once added the second button
        // stays for the dialog's lifetime.
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier click listener on the button, so the last call wins. The caller's
     * listener runs before dismiss, so code inside it still sees isShowing() as true.
     */
    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs whether or not a listener was given, so every button press closes the
                // dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the same Dialog each time; after a dismiss it can be shown again with its views as
     * last set.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
