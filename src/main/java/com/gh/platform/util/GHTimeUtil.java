/*
 * Gives the current time as epoch milliseconds in text form, and turns such text back into a date
 * string using the device's default time zone and locale.
 */
package com.gh.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理时间
 */
public class GHTimeUtil {

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 时间戳转换成String
     *
     * @param timeStamp long型的时间戳、单位毫秒
     * @param format 日期格式
     */
    public static String formatTime(String timeStamp, String format) {
        SimpleDateFormat formater = new SimpleDateFormat(format);
        // Long.valueOf throws NumberFormatException for text that is not a number. For example,
        // "0" formats as 1970-01-01 00:00 when the zone is UTC.
        Date date = new Date(Long.valueOf(timeStamp));
        return formater.format(date);
    }

    /**
     * 时间戳转换成String  (yyyy-MM-dd HH:mm)
     */
    public static String formatTime(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }
}
