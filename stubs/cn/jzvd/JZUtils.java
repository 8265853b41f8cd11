// Stand-in for JiaoZiVideoPlayer's JZUtils (the app's customised copy is not served): time text.
package cn.jzvd;

import java.util.Locale;

public final class JZUtils {

    private JZUtils() {
    }

    /** "mm:ss", or "hh:mm:ss" from one hour on; negative or zero times give "00:00". */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
