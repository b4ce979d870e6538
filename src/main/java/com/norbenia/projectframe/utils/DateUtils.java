package com.norbenia.projectframe.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times. Timestamps from the server are seconds; long arguments named millis are
 * milliseconds. Months passed to getMonthDays/getFirstDayWeek are 0-based (Calendar months).
 */
public class DateUtils {
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * time is a timestamp (seconds, or milliseconds when longer than 10 digits) or a date text
     * (yyyy-MM-dd[ HH:mm[:ss]]); other text is returned unchanged.
     */
    public static String formatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time))
            return "";
        Date date = toDate(time.trim());
        return date == null ? time : formatTime(date, pattern);
    }

    private static Date toDate(String time) {
        if (time.matches("\\d+"))
            return new Date(time.length() > 10 ? Long.parseLong(time) : Long.parseLong(time) * 1000L);
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static String getDateToString(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone to a timestamp in seconds; 0 when it does
     * not parse.
     */
    public static long dataToTimestamp(String time) {
        return dataToTimestampForZone(time, TimeZone.getDefault());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in timeZone (an id such as "GMT+08:00") to a timestamp in seconds.
     */
    public static long dataToTimestampForZone(String time, String timeZone) {
        return dataToTimestampForZone(time, TimeZone.getTimeZone(timeZone));
    }

    private static long dataToTimestampForZone(String time, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(timeZone);
        try {
            return format.parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Seconds since midnight of the moment millis, in the default time zone.
     */
    public static int getSeconds(long millis) {
        return getSeconds(millis, TimeZone.getDefault());
    }

    public static int getSeconds(long millis, String timeZone) {
        return getSeconds(millis, TimeZone.getTimeZone(timeZone));
    }

    private static int getSeconds(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /**
     * "year-month-day " (with a trailing space, for a time to be appended).
     */
    public static String getDate(String year, String month, String day) {
        return year + "-" + month + "-" + day + " ";
    }

    /**
     * Time of day "HH:mm:ss" of a timestamp in seconds.
     */
    public static String timestampToTime(long seconds) {
        return formatTime(seconds * 1000L, "HH:mm:ss");
    }

    /**
     * A length in seconds as "HH:mm:ss".
     */
    public static String getTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * A length in milliseconds as "HH:mm:ss".
     */
    public static String formatDuring(long millis) {
        return getTime((int) (millis / 1000L));
    }

    public static String formatDuring(String millis) {
        try {
            return formatDuring(Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return getTime(0);
        }
    }

    public static String getCurrentData() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getCurrentData_YM() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM");
    }

    public static String getYear() {
        return formatTime(System.currentTimeMillis(), "yyyy");
    }

    public static String getMonth() {
        return formatTime(System.currentTimeMillis(), "MM");
    }

    public static String getDay() {
        return formatTime(System.currentTimeMillis(), "dd");
    }

    /**
     * Milliseconds of today's midnight.
     */
    public static long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Date getNextDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getNextMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's first day, 1 (Sunday) to 7 (Saturday).
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
