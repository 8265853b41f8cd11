/*
 * Converts dp and sp to pixels and back with the display density, rounding to the nearest whole
 * pixel, and reads the screen and status bar sizes. Each method takes its metrics from the given
 * context's resources, or from the system resources when the context is null, so a null context
 * still gives an answer. The static screen fields are filled once from the system metrics when the
 * class loads; the getters read fresh metrics on every call.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp/sp and pixels with the display metrics, and reads the screen and status
 * bar sizes. screenWidth/screenHeight hold the display size in pixels.
 */
public class DensityUtils {

    public static int screenWidth;
    public static int screenHeight;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28.0, which casts to 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** inDp: the width in dp instead of pixels. */
    public static int getScreenWidth(Context context, boolean inDp) {
        int px = getScreenWidth(context);
        return inDp ? px2dp(context, px) : px;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight(Context context, boolean inDp) {
        int px = getScreenHeight(context);
        return inDp ? px2dp(context, px) : px;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The platform's status_bar_height dimension is used when it resolves; otherwise 24 dp is
        // converted, e.g. 72 px at density 3.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 24);
    }
}
