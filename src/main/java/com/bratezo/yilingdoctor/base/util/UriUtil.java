package com.bratezo.yilingdoctor.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Uri工具
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * android.resource://包名/资源id, e.g. for a notification sound in res/raw
     */
    public static Uri fromRes(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }
}
