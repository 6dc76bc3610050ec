package com.zalterel.payplay.utils;

import android.provider.Settings;

import com.zalterel.payplay.APP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers: repeat-tap guard, time display, ID card number check and the device id.
 */
public class Utils {

    private static long lastClickTime;

    /** True when called again within the given milliseconds of the last call that passed. */
    public static boolean isFastClick(int ms) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getFormatTimeStamp(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /** A count of seconds as a clock, "mm:ss". */
    public static String formatTime(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A count of seconds as "mm:ss". */
    public static String getShortTime(long seconds) {
        return formatTime(seconds);
    }

    /**
     * Checks an 18-character resident ID card number: digits, a real birth date and the check
     * character. "" when it is valid, else the reason.
     */
    public static String IDCardValidate(String id) {
        if (id == null || id.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        id = id.toUpperCase(Locale.ROOT);
        if (!id.matches("\\d{17}[0-9X]")) {
            return "身份证号码除最后一位外都应为数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }

    /** This device's id. */
    public static String getSerialNum() {
        return Settings.Secure.getString(APP.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
