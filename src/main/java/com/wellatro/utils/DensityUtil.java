package com.wellatro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp conversion and screen size from the metrics of the context given to {@link #init};
 * before init the system metrics are used.
 */
public final class DensityUtil {

    private static DisplayMetrics metrics;

    private DensityUtil() {
    }

    public static void init(Context context) {
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
