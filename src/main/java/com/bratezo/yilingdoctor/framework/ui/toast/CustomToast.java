/*
 * Wraps a system Toast so it can be shown for a duration in milliseconds. The toast gets the long
 * system length above 2000 ms and the short one otherwise, and a main-thread timer cancels it once
 * the duration ends. Both factories build the toast, either plain text or an icon-and-text panel,
 * and store the duration for show().
 */
package com.bratezo.yilingdoctor.framework.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示: a toast shown for the given number of milliseconds.
 */
public final class CustomToast {

    private final Toast toast;

    /**
     * Display time in milliseconds, used as the delay before cancel.
     */
    private final long duration;

    private CustomToast(Toast toast, long duration) {
        this.toast = toast;
        this.duration = duration;
    }

    public static CustomToast makeText(Context context, String text, long duration) {
        return new CustomToast(Toast.makeText(context, text, toastLength(duration)), duration);
    }

    /**
     * An icon above the text, on a dark rounded panel.
     */
    public static CustomToast makeImageAndText(Context context, int drawableId, String text, long duration) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB fill with alpha 0xCC: mostly opaque black behind white text.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableId);
        layout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        // Half the panel padding separates the text from the icon above it.
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(toastLength(duration));
        return new CustomToast(toast, duration);
    }

    public void show() {
        toast.show();
        // The system only knows a short (2 s) and a long (3.5 s) toast; a shorter time is cut here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }

    public void show(int gravity, int xOffset, int yOffset) {
        // The placement is applied before the toast is shown; the offsets are in pixels.
        toast.setGravity(gravity, xOffset, yOffset);
        show();
    }

    private static int toastLength(long duration) {
        // For example, 1500 ms gives LENGTH_SHORT cut at 1.5 s, 3000 ms gives LENGTH_LONG cut at 3
        // s, and exactly 2000 ms stays SHORT.
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
