/** Stand-in for XUtil's DateUtils (com.xuexiang.xutil.data): the formats and "now" helpers the app uses. */
package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final ThreadLocal<DateFormat> yyyyMMddHHmmss = format("yyyy-MM-dd HH:mm:ss");
    public static final ThreadLocal<DateFormat> yyyyMMdd = format("yyyy-MM-dd");
    public static final ThreadLocal<DateFormat> yyyyMMddNoSep = format("yyyyMMdd");
    public static final ThreadLocal<DateFormat> HHmm = format("HH:mm");

    private static ThreadLocal<DateFormat> format(String pattern) {
        return ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String getNowString(DateFormat format) {
        return format.format(getNowDate());
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
