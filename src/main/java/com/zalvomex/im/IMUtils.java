/*
 * Static helpers shared by the IM code: JID string splitting, id validation, random resource
 * names, timestamps, and the connection and parameter guards used by the group calls. Guards that
 * take a UCFASyncTaskCallBack report a failure to it (407 or 415) before returning false, and stay
 * silent when it is null.
 */
package com.zalvomex.im;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zalvomex.imsdk.UCFASyncTaskCallBack;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * parse user id
 * genrate resource ID;
 * check App ID Valid
 * check UUID Valid
 * get current String (yyyyMMddHHmmss)
 * get BareJid from a full JID. 去除/后面的值
 * get UUID from full JID. 提取@之前的值
 * get Member id from full JID. //提取/之后的值
 * check connection
 * check parameter .
 */
public class IMUtils {

    /**
     * Drops everything from the first '/' on, so "a@b/c" gives "a@b"; a string with no '/' comes
     * back whole.
     */
    public static String getBareJID(String strJID) {
        if (strJID == null) return ("");
        String[] tokens = strJID.split("/");
        return tokens[0];
    }

    /**
     * Takes the part of the bare JID before '@', so "u1@host/r" gives "u1".
     */
    public static String getUUID(String strJID) {
        if (strJID == null) return ("");
        return getBareJID(strJID).split("@")[0];
    }

    public static String getMemberID(String strJID) {
        if (strJID == null || strJID.contains("/") == false) {
            return "";
        }

        String[] items = strJID.split("/");
        // Returns the segment after the first '/', so "g@h/m1" gives "m1".
        return items[1];
    }

    public static boolean isValidUUID(String strUUID) {

        if (TextUtils.isEmpty(strUUID)) return false;

        // Accepts a bare id or a full JID, because only the part before '@' is measured. A
        // 32-character id passes with any domain; 33 characters fail.
        String realId = getUUID(strUUID); //可能是全ID

        if (realId.length() > 32) {
            return false;
        }
        return true;
    }

    public static boolean isValidUUID(String strUUID, UCFASyncTaskCallBack cb) {
        boolean valid = isValidUUID(strUUID);

        // The callback hears about the failure only when one is given; either way the boolean
        // result is the same.
        if ((!valid) && null != cb) {
            try {
                cb.onFailed(415, "Target ID is Invalid.");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }

        return valid;
    }

    public static boolean isValidAPPID(String strAppID) {
        boolean bRes = true;

        if (strAppID == null) {

            return false;
        }

        // Checks only the first letter. Ids starting with P or D in either case pass; anything
        // else, including an empty string, fails.
        if (strAppID.startsWith("P") || strAppID.startsWith("p")) {
            bRes = true;
        } else if (strAppID.startsWith("D") || strAppID.startsWith("d")) {
            bRes = true;
        } else {
            bRes = false;
        }

        return bRes;
    }

    public static boolean assertParamater(String param, int maxLen, boolean bCanNull, UCFASyncTaskCallBack cb, String paramDesc) {
        // Checks run in this order: a null optional value passes at once; an empty required value
        // fails with 415 "NULL"; otherwise a length above maxLen fails with 415 "too long".
        if (bCanNull && param == null) {
            return true;
        }

        if (!bCanNull && TextUtils.isEmpty(param)) {
            if (cb != null) {
                try {
                    cb.onFailed(415, paramDesc + " [Parameter is NULL]");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        if (param != null && param.length() > maxLen) {
            if (cb != null) {
                try {
                    cb.onFailed(415, paramDesc + "  [Parameter is too long]");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    public static String getCurrentTimeString() {
        // Gives 14 digits (year, month, day, hour, minute, second) in the default time zone;
        // Locale.ENGLISH keeps the digits ASCII.
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String dateString = formatter.format(new Date(System.currentTimeMillis()));
        return dateString;
    }

    //不带空格
    public static String genRandomResource() {
        String base = "abcdefghijklmnopqrstuvwxyz";
        char[] charBase = base.toCharArray();

        StringBuilder stringBuilder = new StringBuilder();
        Random random = new Random();

        // Five letters drawn independently from a to z give 26^5 = 11,881,376 possible values,
        // using a new Random on each call.
        for (int idx = 0; idx < 5; ++idx) {
            int offset = random.nextInt(charBase.length);
            stringBuilder.append(charBase[offset]);
        }

        return stringBuilder.toString();
    }

    public static String getFullID(String IdString, boolean bGroup) {
        if (IdString == null) return "";

        // Only the suffix for the requested kind counts as already present, so an id ending in
        // USER_NS still gets GROUP_NS added when bGroup is true.
        if (bGroup) {
            if (IdString.endsWith(EngineConfiguration.GROUP_NS)) {
                return IdString;
            }
        } else if (IdString.endsWith(EngineConfiguration.USER_NS)) {
            return IdString;
        }

        if (bGroup) {
            // Surrounding spaces are trimmed only when a suffix is appended; an id that already
            // has its suffix comes back untouched.
            return IdString.trim() + EngineConfiguration.GROUP_NS;
        }

        return IdString.trim() + EngineConfiguration.USER_NS;
    }

    public static boolean assertConnection(UCFASyncTaskCallBack cb) {
        // Only an authenticated connection counts; a connected but unauthenticated session fails
        // with 407.
        if (UCFIMService.xmppConn != null && UCFIMService.xmppConn.isAuthenticated()) {
            return true;
        }
        if (cb != null) {
            try {
                cb.onFailed(407, "No connection.");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
