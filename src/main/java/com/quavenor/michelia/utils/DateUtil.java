/*
 * Converts between dates, millisecond and second counts, and text, using Chinese-locale
 * SimpleDateFormat patterns. compareTime parses with the full date-time pattern and compares the
 * result with the current clock.
 */
package com.quavenor.michelia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public enum DatePattern {
        ALL_TIME("yyyy-MM-dd HH:mm:ss");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    public static Date stringToDate(String date, DatePattern pattern) throws ParseException {
        return new SimpleDateFormat(pattern.value, Locale.CHINA).parse(date);
    }

    public static String getNowDate(DatePattern pattern) {
        return new SimpleDateFormat(pattern.value, Locale.CHINA).format(new Date());
    }

    /**毫秒转 yyyy-MM-dd*/
    public static String formart(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**秒转 HH:mm:ss*/
    public static String secToTime(long seconds) {
        // Hours are not wrapped at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**开始时间已到返回 true，无法解析时也返回 true*/
    public static boolean compareTime(String startTime) {
        try {
            return stringToDate(startTime, DatePattern.ALL_TIME).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }
}
