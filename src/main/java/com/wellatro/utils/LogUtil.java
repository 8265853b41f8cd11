package com.wellatro.utils;

import android.util.Log;

/**
 * Debug log of the bridge requests and answers.
 */
public final class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void show(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
