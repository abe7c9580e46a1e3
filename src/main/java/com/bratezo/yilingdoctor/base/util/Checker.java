/*
 * Validates user-entered strings with regular expressions and scans text for chars outside a fixed
 * set of accepted ranges. Each check is static and stateless and compiles its pattern on every
 * call.
 */
package com.bratezo.yilingdoctor.base.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checker
 */
public final class Checker {
    private Checker() {
    }

    public static boolean isPhoneNumber(String value) {
        // Accepts exactly 11 ASCII digits starting with 1, e.g. "10000000000" passes and
        // "20000000000" fails.
        Pattern pattern = Pattern.compile("^[1][0-9]{10}$");
        return pattern.matcher(value).matches();
    }

    public static boolean isUserName(String value) {
        // Allows lowercase letters, digits, underscore and hyphen, 3 to 15 long, so "Ab_1" fails
        // on the capital.
        Pattern pattern = Pattern.compile("^[a-z0-9_-]{3,15}$");
        return pattern.matcher(value).matches();
    }

    public static boolean isPassword(String value) {
        // 首先判断是否是数字
        Pattern pattern = Pattern.compile("[0-9]*");
        // An empty string also matches here, so it is rejected before the length check.
        if (pattern.matcher(value).matches()) {
            return false;
        }
        // 判断是否是字母
        pattern = Pattern.compile("[a-zA-Z]*");
        if (pattern.matcher(value).matches()) {
            return false;
        }
        // 判断是否是数字和字母组合
        pattern = Pattern.compile("^[a-zA-Z0-9]{8,100}$");
        // Only letter-and-digit mixes of 8 to 100 chars pass, e.g. "abc12345" passes while
        // "12345678" was already rejected above.
        return pattern.matcher(value).matches();
    }

    public static boolean isAddress(String value) {
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,40}$");
        return pattern.matcher(value).matches();
    }

    public static boolean isFloat(String value, int digits) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // digits is the exact count after the point, e.g. with 2, "3.14" and "3" pass but "3.1"
        // and "-3.14" fail.
        Pattern pattern = Pattern.compile("^\\d+(\\.\\d{" + digits + "})?$");
        return pattern.matcher(value).matches();
    }

    public static boolean isUpInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Accepts only non-negative whole numbers, so a sign or a decimal point fails.
        Pattern pattern = Pattern.compile("^\\d+$");
        return pattern.matcher(value).matches();
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // The scan reads UTF-16 units one at a time, so an emoji stored as a surrogate pair is
            // caught by its first half.
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                // 确认有表情字符
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for any char outside the listed ranges, e.g. a surrogate unit in
        // 0xD800–0xDFFF.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }
}
