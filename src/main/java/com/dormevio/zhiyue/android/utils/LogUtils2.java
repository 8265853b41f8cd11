/*
 * Thin wrappers over logcat at the debug, info, warn and error levels, with and without a
 * throwable; String.valueOf makes a null message log as "null".
 */
package com.dormevio.zhiyue.android.utils;

import android.util.Log;

/**
 * Logcat helper: d, i, warn and e write at those levels.
 */
public class LogUtils2 {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        // The throwable's stack trace is logged at debug level, not at error level.
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
