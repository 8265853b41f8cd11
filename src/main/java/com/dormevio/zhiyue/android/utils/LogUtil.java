package com.dormevio.zhiyue.android.utils;

import android.util.Log;

/**
 * Logcat helper: debug lines, and errors with their cause.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
