/*
 * Bridges to native code that converts between XML and WBXML byte arrays, and offers a hex dump
 * used in debug logs. The native library is loaded once when the class initializes, before either
 * converter can be called.
 */
package com.zalvomex.im.xmppstack.compression;

import com.zalvomex.im.DebugLog;

import java.nio.charset.Charset;

public class WbxmlUtils {
    private static final String TAG = WbxmlUtils.class.getSimpleName();

    public native static byte[] native_xmlTowbxml(byte[] xmlString);

    public native static byte[] native_wbxmlToxml(byte[] xmlString);

    static {
        try {
            System.loadLibrary("ucf");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Round-trips a closing stream tag through both converters and logs each stage.
     */
    public static void test() {
        byte[] wbxml = native_xmlTowbxml("</stream:stream>".getBytes(Charset.forName("UTF-8")));
        if (wbxml != null) {
            DebugLog.d(TAG, "GET WBXML RESULT + LENGTH: " + wbxml.length);
            DebugLog.d(TAG, "GET WBXML RESULT + VALUE: " + byte2Hex(wbxml));

            DebugLog.d(TAG, "GET WBXML resume + VALUE: " + new String(native_wbxmlToxml(wbxml)));
        } else {
            DebugLog.d(TAG, "Error convet xml to wbxml");
        }
    }

    public static String byte2Hex(byte[] b) {

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF avoids sign extension, so (byte) 0xAB gives ab, not ffffffab; 0x05
            // is padded to 05, so {0x05, 0xAB} yields "05 ab " with a trailing space.
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() < 2)
                s = "0" + s;
            buffer.append(s);
            buffer.append(" ");
        }
        return buffer.toString();
    }

}
