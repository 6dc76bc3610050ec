package com.zalterel.payplay.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and amount formatting. Server times are unix seconds.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Month, day and time of a time in seconds, e.g. "03-05 14:30". */
    public static String getFormatMonthDay(long seconds) {
        return format("MM-dd HH:mm", new Date(seconds * 1000));
    }

    /** Month and day, e.g. "03-05". */
    public static String getFormatMonthDayStr(Date date) {
        return format("MM-dd", date);
    }

    /** The date of a time in seconds, e.g. "2019-03-05". */
    public static String timeFormatToDay(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    /** The day of a time in milliseconds as "yyyyMMdd". */
    public static String getFormatToDay(long ms) {
        return format("yyyyMMdd", new Date(ms));
    }

    /** The time in milliseconds of a date written in the pattern; 0 when it doesn't parse. */
    public static long date2TimeLong(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The unix time in seconds of a date written in the pattern. */
    public static String date2TimeStamp(String date, String pattern) {
        return String.valueOf(date2TimeLong(date, pattern) / 1000);
    }

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** A play position in milliseconds as "mm:ss". */
    public static String msToTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** An amount, in units of ten thousand ("万") from 10000 on, e.g. 25000 gives "2.5万". */
    public static String getFormatMoney(int money) {
        if (money < 10000) {
            return String.valueOf(money);
        }
        return new DecimalFormat("#.##").format(money / 10000.0) + "万";
    }
}
