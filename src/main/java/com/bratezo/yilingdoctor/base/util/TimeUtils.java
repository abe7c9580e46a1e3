/*
 * Static helpers that convert between epoch timestamps, date and time strings in SimpleDateFormat
 * patterns, Chinese weekday names and clock-style durations. Each parsing or formatting method
 * creates a new formatter in the shared static formatBuilder field just before using it.
 * isValidDate depends on checkTime having set dateFormat first. Parsing methods return seconds
 * since the epoch, while changeTampToDate accepts seconds or milliseconds.
 */
package com.bratezo.yilingdoctor.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final String FORMAT_Y = "yyyy";
    public static final String FORMAT_M = "MM";
    public static final String FORMAT_YM_ = "yyyy-MM";
    public static final String FORMAT_YMD_ = "yyyy-MM-dd";
    public static final String FORMAT_YMDHM_ = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMDHMS_ = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MDHMS_ = "MM-dd HH:mm:ss";
    public static final String FORMAT_MDHM_ = "MM-dd HH:mm";
    public static final String FORMAT_YMDHMS = "yyyyMMddHHmmss";

    private static SimpleDateFormat formatBuilder;
    private static SimpleDateFormat dateFormat;

    /**
     * Returns milliseconds, unlike the parse methods below, which divide by 1000 and return
     * seconds.
     */
    public static long getTimeTamp() {
        return System.currentTimeMillis();
    }

    public static String getTimeTampString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 返回指定的时间格式
     *
     * @param format 格式
     */
    public static String getDate(String format) {
        formatBuilder = new SimpleDateFormat(format);
        return formatBuilder.format(new Date());
    }

    /**
     * A 10-digit input is taken as seconds: "1451606400" becomes "1451606400000" ms before
     * formatting. Null, empty or the literal text "null" return a fixed string whatever formatBase
     * is.
     */
    public static String changeTampToDate(String formatBase, String timp) {

        if (timp != null && !TextUtils.isEmpty(timp) && !"null".equals(timp)) {
            // 10位为秒级时间戳，补齐为毫秒
            if (timp.length() == 10) {
                timp += "000";
            }
            Long tampLong = 0L;
            try {
                // On a NumberFormatException tampLong keeps 0, so unparseable text formats as
                // epoch zero in the device's time zone.
                tampLong = Long.valueOf(timp);
            } catch (NumberFormatException e) {
            }
            formatBuilder = new SimpleDateFormat(formatBase);
            return formatBuilder.format(new Date(tampLong));

        } else {
            return "1970-1-1 08:00:00";
        }

    }

    /**
     * Pads each field to two digits around whichever separator it finds first, e.g. "2016-1-04"
     * gives "2016-01-04" and "0:15:50" gives "00:15:50". The local names hour, minute and second
     * also hold year, month and day. Null or blank input returns null.
     */
    private static String regularTime(String date) {
        String temp = "";
        if (date == null || TextUtils.isEmpty(date) || "".equals(date.trim())) {
            return null;
        }
        if (date.contains("-")) {
            temp = "-";
        } else if (date.contains(":")) {
            temp = ":";
        }
        String[] strSpilt = date.split(temp);

        String hour = "";
        String minute = "";
        String second = "";
        if (strSpilt != null && strSpilt.length != 0) {
            int length = strSpilt.length;
            if (length == 1) {
                hour = strSpilt[0];
                minute = "00";
                second = "00";
            } else if (length == 2) {
                hour = strSpilt[0];
                minute = strSpilt[1];
                second = "00";
            } else if (length == 3) {
                hour = strSpilt[0];
                minute = strSpilt[1];
                second = strSpilt[2];
            }

        } else {
            hour = "00";
            minute = "00";
            second = "00";
        }
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (second.length() == 1) {
            second = "0" + second;
        }

        return hour + temp + minute + temp + second;
    }

    /**
     * Normalises the date and time parts separately, then parses them with the caller's pattern.
     * Blank or unparseable input returns 0. Only the first two space-separated pieces are used.
     */
    public static long changeDateToTamp(String format, String time) {
        String date = time;
        if (time.trim().contains(" ")) {//2016-1-04 20:15:50,2016-01-04 0:15:50
            String[] strs = time.split(" ");
            String str1 = strs[0];
            String str2 = strs[1];
            date = regularTime(str1) + " " + regularTime(str2);
        } else {
            date = regularTime(date);
        }

        if (date == null) {
            return 0;
        }

        formatBuilder = new SimpleDateFormat(format);
        try {
            // getTime() is in milliseconds, so integer division truncates to whole seconds.
            return formatBuilder.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 传入2016-01-01 转换为时间戳 字符串格式
     */
    public static String changeYMDToTamp(String time) {
        // Needs three dash-separated parts, or indexing throws. "2016-1-4" becomes "20160104" and
        // is parsed as local midnight. The number of seconds is returned as a string.
        String[] str = time.split("-");
        String year = str[0];
        String month = str[1];
        String day = str[2];
        if (month.length() == 1) {
            month = "0" + month;
        }

        if (day.length() == 1) {
            day = "0" + day;
        }
        time = year + month + day;

        formatBuilder = new SimpleDateFormat("yyyyMMdd");
        try {
            return formatBuilder.parse(time).getTime() / 1000 + "";
        } catch (ParseException e) {
            // On failure this returns error text instead of digits, so callers must not assume the
            // result is numeric.
            return "出错！";
        }
    }

    /**
     * Input must match yyyy-MM-dd HH:mm:ss. The formatter keeps its default lenient mode, and a
     * parse failure returns 0.
     */
    public static long changeYMDHSToTamp(String time) {
        formatBuilder = new SimpleDateFormat(FORMAT_YMDHMS_);
        try {
            return formatBuilder.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long changeYMDToTamp1(String time) {
        formatBuilder = new SimpleDateFormat(FORMAT_YMD_);
        try {
            return formatBuilder.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 返回星期几
     *
     * @param date Date类型参数,如果为null 返回当前星期
     * @return 星期名称(星期日 ~ 星期六)
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        int dayOfWeek = 0;
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
        // weekDaysName from Sunday. A null date leaves the calendar at the current time.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        String weekDay = weekDaysName[dayOfWeek];
        return weekDay;
    }

    /**
     * 用checkTime设置的格式验证日期字符串
     */
    public static boolean isValidDate(String str) {
        boolean convertSuccess = true;
        try {
            // dateFormat stays null until checkTime runs. The resulting NullPointerException is
            // caught here, so the method returns false.
            dateFormat.parse(str);
        } catch (Exception e) {
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }

    public static boolean checkTime(String str) {
        // Appending ":01" lets a "yyyy-MM-dd HH:mm" value be checked against the seconds pattern.
        String mystr = str + ":01";

        dateFormat = new SimpleDateFormat(FORMAT_YMDHMS_);// 设置日期格式
        // Strict parsing rejects out-of-range fields such as month 13 or minute 60, instead of
        // rolling them over.
        dateFormat.setLenient(false);
        return isValidDate(mystr);
    }

    /**
     * Under one hour this gives mm:ss, for example 125 gives "02:05". Otherwise it gives hh:mm:ss,
     * for example 3725 gives minute 62, hour 1, minute 2 and second 5, so "01:02:05". From 360000
     * seconds, hour exceeds 99 and the fixed cap is returned.
     */
    public static String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Only values 0 to 9 get a leading zero. Negative values and values of 10 or more print
     * unchanged.
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
