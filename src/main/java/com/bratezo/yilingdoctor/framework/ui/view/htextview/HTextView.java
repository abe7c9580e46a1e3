/*
 * A TextView that shows text in one of two ways, chosen by HTextViewType. In TYPER mode,
 * animateText clears the view and posts the typer Runnable, which adds one character per run and
 * reposts itself until the whole target is shown. In RECT_STROKE mode the text is set at once, and
 * onDraw outlines the view in the current text color. Pending typer runs are removed before each
 * new text and on detach.
 */
package com.bratezo.yilingdoctor.framework.ui.view.htextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带文字动画的TextView，动画类型见 {@link HTextViewType}
 */
public class HTextView extends TextView {

    /**
     * Delay in milliseconds between two typed characters, so a 10-character text takes about 500
     * ms to appear.
     */
    private static final long TYPER_INTERVAL = 50;

    private HTextViewType animateType = HTextViewType.TYPER;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: animateText swaps a null argument for the empty string, so typer can always call
     * length().
     */
    private CharSequence target = "";
    /**
     * Count of target's leading characters already set; typer stops once it reaches
     * target.length().
     */
    private int shown;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            if (shown < target.length()) {
                shown++;
                setText(target.subSequence(0, shown));
                postDelayed(this, TYPER_INTERVAL);
            }
        }
    };

    public HTextView(Context context) {
        super(context);
        init();
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        strokePaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke converted to pixels, for example 4px at density 2.0.
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setAnimateType(HTextViewType type) {
        animateType = type;
        invalidate();
    }

    /**
     * 以当前动画类型显示文字
     */
    public void animateText(CharSequence text) {
        // Cancels any typing still in progress, so an old run cannot keep writing into the view
        // after new text arrives.
        removeCallbacks(typer);
        target = text == null ? "" : text;
        if (animateType == HTextViewType.TYPER) {
            shown = 0;
            setText("");
            post(typer);
        } else {
            setText(target);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animateType == HTextViewType.RECT_STROKE && getText().length() > 0) {
            strokePaint.setColor(getCurrentTextColor());
            // A stroke is centered on the rectangle's edge, so insetting by half its width keeps
            // the whole line inside the view's bounds.
            float half = strokePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, strokePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(typer);
        super.onDetachedFromWindow();
    }
}
