package app.ad.mix;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for the ad SDK: the screen in pixels, and the express (template) ad size in dp, which the
 * SDK takes as floats. A splash express ad fills the screen width; its height is the given screen
 * height in dp.
 */
public final class AdSizeUtils {

    private AdSizeUtils() {
    }

    static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The screen width in dp. */
    public static float getExpressWidth(Context context) {
        return getScreenWidth(context) / metrics(context).density;
    }

    /** heightPixels in dp. */
    public static float getExpressHeight(Context context, int heightPixels) {
        return heightPixels / metrics(context).density;
    }
}
