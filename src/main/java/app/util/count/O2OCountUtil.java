package app.util.count;

import android.content.Context;

/** Keeps the count of unread shop (O2O) notices, for the badge shown on the next start. */
public class O2OCountUtil {

    private static final String PREFS = "o2o_count";
    private static final String KEY_COUNT = "count";

    public static void updateCount(Context context, int count) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).apply();
    }

    public static int getCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }
}
