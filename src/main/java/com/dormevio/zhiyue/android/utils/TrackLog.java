package com.dormevio.zhiyue.android.utils;

import android.util.Log;

/**
 * Step-by-step trace lines of the article-jump and push-token flows, under one logcat tag.
 */
public class TrackLog {
    private static final String TAG = "TrackLog";

    public static void trace(String step) {
        Log.d(TAG, String.valueOf(step));
    }

    public static void write(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
