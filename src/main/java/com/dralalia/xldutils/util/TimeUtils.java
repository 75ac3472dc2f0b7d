/*
 * Formats epoch milliseconds and parses date strings in the device's default time zone, so results
 * follow that zone. The trip, order and end-deadline methods only reuse the base formatters and
 * getStartDeadline, which builds on parseDate.
 */
package com.dralalia.xldutils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的格式化与解析。日期字符串为yyyy-MM-dd，时长以秒计。
 */
public class TimeUtils {

    private static String format(String pattern, Date date) {
        // Each call creates a new SimpleDateFormat, so no instance of this thread-unsafe class is
        // shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    public static String formatTripTime(long millis) {
        return formatDateTime(millis);
    }

    public static String formatOrderTime(long millis) {
        return formatTime(millis);
    }

    public static String formatDayTitle(long millis) {
        return format("MM-dd", new Date(millis));
    }

    /**
     * 日历格中的日
     */
    public static String formatDayOfMonth(Date date) {
        // Pattern d has no leading zero, so the fifth day prints as 5, not 05.
        return format("d", date);
    }

    /**
     * 解析yyyy-MM-dd，无法解析时为null
     */
    public static Date parseDate(String date) {
        try {
            // parse ignores characters after a valid date, and lenient parsing rolls out-of-range
            // fields over, so day 30 of February becomes a day in March.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 行程最晚的开始时间：date当天结束（次日0点）
     */
    public static long getStartDeadline(String date) {
        Date day = parseDate(date);
        if (day == null) {
            // An unparseable date yields Long.MAX_VALUE, so every time compares as before the
            // deadline.
            return Long.MAX_VALUE;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // The parsed date is the start of that day, and adding one day gives the following
        // midnight in the local zone.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 行程最晚的结束时间：同样是date当天结束
     */
    public static long getEndDeadline(String date) {
        return getStartDeadline(date);
    }

    /**
     * 秒数格式化为HH:mm:ss，如3725为01:02:05
     */
    public static String formatDuration(long seconds) {
        // Hours do not wrap at 24, so 90000 seconds gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String getDurationBetween(long startMillis, long endMillis) {
        // Integer division drops leftover milliseconds, so 1999 ms shows as 00:00:01.
        return formatDuration((endMillis - startMillis) / 1000);
    }
}
