package com.bratezo.patient.framwork.utils;

/**
 * String checks used across the patient screens.
 */
public class StringUtils {

    /**
     * True for null, blank text and the text "null" that JSON nulls turn into.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * True when the text is an http or https address.
     */
    public static boolean isUrl(String str) {
        if (isNull(str)) {
            return false;
        }
        String s = str.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }
}
