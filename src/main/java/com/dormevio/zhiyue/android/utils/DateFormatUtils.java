package com.dormevio.zhiyue.android.utils;

import app.util.DateUtils;

/**
 * Display texts of times given in milliseconds.
 */
public class DateFormatUtils {

    /** Relative time: "刚刚", "5分钟前", "昨天", or the date for older times. */
    public static String formatTime(long millis) {
        return DateUtils.formatRelativeTime(millis);
    }

    public static String formatDate(long millis) {
        return DateUtils.formatDate(millis);
    }
}
