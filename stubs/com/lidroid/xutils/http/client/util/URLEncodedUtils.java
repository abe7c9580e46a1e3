// Stand-in for xUtils 2's com.lidroid.xutils.http.client.util.URLEncodedUtils (library not served by
// any registry): form-encodes name/value pairs, as Apache httpclient's URLEncodedUtils does.
package com.lidroid.xutils.http.client.util;

import java.util.List;

import org.apache.http.NameValuePair;

public final class URLEncodedUtils {

    private URLEncodedUtils() {
    }

    /** "a=1&b=x+y" for [a=1, b=x y], each part encoded in charset. */
    public static String format(List<? extends NameValuePair> parameters, String charset) {
        return org.apache.http.client.utils.URLEncodedUtils.format(parameters, charset);
    }
}
