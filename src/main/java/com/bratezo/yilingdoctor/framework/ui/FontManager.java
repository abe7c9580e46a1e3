package com.bratezo.yilingdoctor.framework.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.bratezo.yilingdoctor.base.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Manage and get font type of app.
 */
public final class FontManager {
    private static final String TAG = FontManager.class.getName();
    /** 字体 ：方正兰亭黑简体 */
    public static final String FONT_FZLTH = "FZLTH.TTF";
    /** 字体 ：方正兰亭细黑体简体 */
    public static final String FONT_FZLTXH = "FZLTXH.TTF";

    private AssetManager assetManager;
    private Map<String, Typeface> fonts;
    /**
     * The first call's context supplies the asset manager; contexts passed later are ignored.
     */
    private static FontManager instance;

    private FontManager(Context context) {
        assetManager = context.getAssets();
        fonts = new HashMap<>();
    }

    public static FontManager getInstance(Context context) {
        if (null == instance) {
            instance = new FontManager(context);
        }
        return instance;
    }

    /**
     * Get typeface by name.
     * 
     * @param name typeface file name
     * @return the typeface, or null if it can't be created
     */
    public Typeface getFont(String name) {
        Typeface typeface = null;
        // Only successful loads are cached, so a failing name is retried and logged on every call.
        if (fonts.containsKey(name)) {
            typeface = fonts.get(name);
        } else {
            try {
                // The name is a path relative to the assets root, for example FONT_FZLTH.
                typeface = Typeface.createFromAsset(assetManager, name);
                fonts.put(name, typeface);
            } catch (RuntimeException e) {
                DebugLog.e(TAG, "getFont: Can't create font from asset.", e);
            }
        }
        return typeface;
    }
}
