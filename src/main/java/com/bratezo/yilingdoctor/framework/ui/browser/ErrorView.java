/*
 * Full-size error panel with its own header and back button, an animated message and a delayed,
 * animated action button. BrowserView creates it on the first load error and calls showError on
 * each error.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratezo.yilingdoctor.R;
import com.bratezo.yilingdoctor.framework.ui.FontManager;
import com.bratezo.yilingdoctor.framework.ui.view.htextview.HTextView;
import com.bratezo.yilingdoctor.framework.ui.view.htextview.HTextViewType;

public class ErrorView extends LinearLayout {

    private View headView;
    private TextView backBtn;
    private HTextView messageTV;
    private HTextView actionBtn;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ErrorView(Context context, AttributeSet attrs,
                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Being clickable, the panel consumes touches so they do not reach the web page beneath
        // it.
        setClickable(true);

        LayoutInflater.from(context).inflate(R.layout.error_view, this, true);

        headView = findViewById(R.id.error_view_head);

        backBtn = (TextView) findViewById(R.id.error_view_head_back_btn);

        messageTV = (HTextView) findViewById(R.id.error_view_message);
        // Both texts use the FZLTXH.TTF font from FontManager; the message types out letter by
        // letter, and the button animates with a stroked rectangle.
        messageTV.setTypeface(FontManager.getInstance(context).getFont("FZLTXH.TTF"));
        messageTV.setAnimateType(HTextViewType.TYPER);

        actionBtn = (HTextView) findViewById(R.id.error_view_btn_action);
        actionBtn.setTypeface(FontManager.getInstance(context).getFont("FZLTXH.TTF"));
        actionBtn.setAnimateType(HTextViewType.RECT_STROKE);
    }

    void showError(BrowserView browserView, String message, final String actionBtnText,
                   final Runnable action) {
        // The panel's own header is shown only when the browser's header is hidden, so only one
        // back control appears.
        if (browserView.isHeadViewShowing()) {
            headView.setVisibility(GONE);
        } else {
            headView.setVisibility(VISIBLE);
        }

        messageTV.setText(message);
        messageTV.animateText(message);

        // Without button text or an action, the button keeps its previous text and listener.
        if (TextUtils.isEmpty(actionBtnText) || action == null) {
            return;
        }

        // The text is cleared now and filled in after 1000 ms, so the button animates in after the
        // message has started typing; the click listener works immediately.
        actionBtn.setText("");
        actionBtn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.run();
                    }
                });
        postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (actionBtn != null) {
                            actionBtn.setText(actionBtnText);
                            actionBtn.animateText(actionBtnText);
                        }
                    }
                }, 1000);
    }

    /**
     * Attaches the listener to the header's back button.
     */
    void setBackToHomeBtnClickListener(OnClickListener onClickListener) {
        backBtn.setOnClickListener(onClickListener);
    }
}
