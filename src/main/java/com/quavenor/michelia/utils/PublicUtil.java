/*
 * Small helpers: a cache path under external storage, dp-to-pixel conversion, phone and email
 * format checks, and conversion of a second count to minutes or hours as compact text.
 */
package com.quavenor.michelia.utils;

import android.content.Context;
import android.os.Environment;

import java.util.regex.Pattern;

/**
 * 公用工具
 */
public class PublicUtil {

    /**本地缓存目录*/
    public static String LocalPath = Environment.getExternalStorageDirectory() + "/byl";

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.75 gives
        // 17.5 + 0.5, which truncates to 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isMobileNO(String mobile) {
        // Requires exactly 11 digits, starting with 1, with a second digit from 3 to 9.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmailNO(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**秒转分钟*/
    public static String tranForm(Object seconds) {
        return format(toDouble(seconds) / 60);
    }

    /**秒转小时*/
    public static String tranForm2(Object seconds) {
        return format(toDouble(seconds) / 3600);
    }

    /**
     * Accepts any object through its string form; null or non-numeric input becomes 0, so the
     * converters then return "0".
     */
    private static double toDouble(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(double value) {
        // Whole values print without decimals and others with one: 120 seconds gives "2" minutes,
        // and 90 gives "1.5".
        return value == Math.floor(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
