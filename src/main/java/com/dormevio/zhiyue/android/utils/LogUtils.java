/*
 * Thin wrappers over logcat at the verbose, debug, info and error levels; each message passes
 * through String.valueOf, so null logs as "null".
 */
package com.dormevio.zhiyue.android.utils;

import android.util.Log;

/**
 * Logcat helper with level-named methods; log(msg) writes under this class's own tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Same as d, at debug level.
     */
    public static void logTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        // Logs under the fixed tag "LogUtils", at debug level.
        d(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
