package com.wellatro.framework.mobile.insight.uitls;

import android.util.Log;

/**
 * Log of the insight framework. i/w/e/printStackTrace write only when XInsight.init turned the
 * log on; errMsgHint (misuse and failure hints for the integrator) always writes.
 */
public final class YdLog {

    private static final String TAG = "XInsight";
    private static boolean debug;

    private YdLog() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (debug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void errMsgHint(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        if (debug) {
            Log.e(TAG, String.valueOf(t), t);
        }
    }
}
