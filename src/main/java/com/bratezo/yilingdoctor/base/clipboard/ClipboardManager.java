/*
 * Wraps the system clipboard service and puts plain text on it as the primary clip. getInstance
 * builds a new wrapper on every call; there is no shared single instance.
 */
package com.bratezo.yilingdoctor.base.clipboard;

import android.content.ClipData;
import android.content.Context;

/**
 * 剪贴板
 */
public final class ClipboardManager {

    private final android.content.ClipboardManager clipboard;

    private ClipboardManager(Context context) {
        clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardManager getInstance(Context context) {
        return new ClipboardManager(context);
    }

    public void copy(String text) {
        // Replaces whatever clip was there. "text" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
