package com.wellatro.news.util;

import android.util.Log;

/**
 * Log of the news module; debug lines are off (release setting), errors always logged.
 */
public final class LogUtils {

    private static final boolean debug = false;

    private LogUtils() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
