package com.dormevio.zhiyue.android.utils;

import android.util.Log;

/**
 * Logcat helper for debug and error lines.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
