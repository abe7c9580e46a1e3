package com.bratezo.patient.business.imchat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of the chat list. Times are "yyyy-MM-dd HH:mm:ss" text.
 */
public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The distance between two times in units of unit milliseconds (e.g. 60000 for minutes),
     * always positive; 0 when either time can't be read.
     */
    public static long getTimeSpan(String time0, String time1, int unit) {
        Date d0 = parse(time0);
        Date d1 = parse(time1);
        if (d0 == null || d1 == null || unit <= 0) {
            return 0;
        }
        return Math.abs(d1.getTime() - d0.getTime()) / unit;
    }

    /**
     * "HH:mm" for today, "昨天 HH:mm" for yesterday, "MM-dd HH:mm" within this year, otherwise
     * "yyyy-MM-dd HH:mm"; text that can't be read comes back unchanged.
     */
    public static String getFriendlyTimeSpanByNows(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayStart = startOfToday.getTimeInMillis();
        long t = date.getTime();
        if (t >= dayStart && t < dayStart + 24L * 3600 * 1000) {
            return format("HH:mm", date);
        }
        if (t >= dayStart - 24L * 3600 * 1000 && t < dayStart) {
            return "昨天 " + format("HH:mm", date);
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
