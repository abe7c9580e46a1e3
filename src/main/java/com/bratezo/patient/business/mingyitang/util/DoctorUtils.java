/*
 * Maps a string code from "0" to "8" to a Chinese title label for doctors and nurses.
 */
package com.bratezo.patient.business.mingyitang.util;

import android.text.TextUtils;

public class DoctorUtils {

    /**
     * Empty input, null input and the literal text "null" all return an empty string. Because
     * matching is exact, any other code, such as "9" or " 1", falls to the default and also
     * returns an empty string.
     */
    public static String getZhiWei(String code) {
        if (TextUtils.isEmpty(code))
            return "";
        if (code.equals("null"))
            return "";
        String msg = "";
        switch (code) {
            case "0":
                msg = "住院医师";
                break;
            case "1":
                msg = "主治医师";
                break;
            case "2":
                msg = "主任医师";
                break;
            case "3":
                msg = "副主任医师";
                break;
            case "4":
                msg = "护士";
                break;
            case "5":
                msg = "护师";
                break;
            case "6":
                msg = "主管护师";
                break;
            case "7":
                msg = "副主任护师";
                break;
            case "8":
                msg = "主任护师";
                break;
            default:
                break;
        }
        return msg;
    }
}
