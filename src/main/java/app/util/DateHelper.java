/*
 * Date helpers that extend DateUtils. They check whether two instants are at least two calendar
 * years apart, turn formatted strings into epoch seconds or milliseconds, and sort a timestamp
 * into today, yesterday or the day before. They also read numeric fields from a dash-separated
 * string and format a seconds string as a date. Calendar and SimpleDateFormat use the device's
 * default time zone and locale throughout.
 */
package app.util;

import android.text.TextUtils;

import com.norbenia.projectframe.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * ================================================
 * 日期相关的帮助类
 * <p>
 * ================================================
 */
public class DateHelper extends DateUtils {


    //比较两个时间是否相差至少2年
    public static boolean compareDate(long startTime, long endTime) {
        // Starts true, so any year gap above 2 stays true, while gaps below 2, including an end
        // before the start, give false. At exactly 2 years the month decides first, then the day
        // of month, and time of day is ignored. Example: a start on the 15th and an end two years
        // later on the 14th of the same month give a day difference of -1 and false; ending on the
        // 15th gives true.
        boolean result = true;
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(startTime);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(endTime);
        int monthDay1 = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int monthDay2 = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        int monthDay3 = c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH);
        if (monthDay1 <= 2) {
            if (monthDay1 == 2) {
                if (monthDay2 > 0) {
                    result = true;
                } else if (monthDay2 == 0) {
                    if (monthDay3 >= 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public static long dataToTimestamp(String time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unparseable time: " + time, e);
        }
        // Returns seconds, not milliseconds. A parse failure becomes an IllegalArgumentException
        // that carries the input.
        return date.getTime() / 1000;
    }

    public static long dateToStamp(String s, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unparseable date: " + s, e);
        }
        // Unlike dataToTimestamp, this keeps milliseconds.
        long ts = date.getTime();

        return ts;
    }

    /**
     * 根据给定时间戳判断日期
     */
    public static int formatData(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return -1;
        }
        // Compares formatted day strings while stepping a calendar back from now one day at a
        // time; Calendar.add carries across month and year boundaries. Returns 0 for today, 1 for
        // yesterday, 3 for the day before yesterday, and -1 for anything else or for empty input.
        Calendar calendar = new GregorianCalendar();
        String inTimeStr;

        Date date = new Date();
        calendar.setTime(date);

        timestamp = DateUtils.formatTime(timestamp, "yyyy-MM-dd");
        inTimeStr = DateUtils.formatTime(calendar.getTime(), "yyyy-MM-dd");
        if (timestamp.equals(inTimeStr)) {
            return 0;//今天
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            inTimeStr = DateUtils.formatTime(calendar.getTime(), "yyyy-MM-dd");
            if (timestamp.equals(inTimeStr)) {
                return 1;//昨天
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);///前天
            inTimeStr = DateUtils.formatTime(calendar.getTime(), "yyyy-MM-dd");
            if (timestamp.equals(inTimeStr)) {
                return 3;
            }


        }
        return -1;
    }


    public static int getTimePoint(String time, int index) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Splits on dashes and parses the part at index, so "12-05" with index 1 gives 5. index
        // must be below the number of parts, and a part that is not a number throws
        // NumberFormatException.
        String[] split = time.split("-");
        if (TextUtils.isEmpty(split[index])) {
            return 0;
        }
        return Integer.parseInt(split[index]);
    }


    /**
     * 时间戳转换成日期格式字符串
     */
    public static String timeStamp2Date(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Appending three zeros turns a seconds string into milliseconds, so "86400" becomes
        // 86400000.
        return sdf.format(new Date(Long.parseLong(timeStamp + "000")));
    }
}
