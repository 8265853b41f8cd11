/*
 * Formats a count of seconds as a zero-padded clock string, adding the hours field only when there
 * is at least one full hour.
 */
package app.core.base.common.util;

import java.util.Locale;

/** Durations as a clock: 75 seconds give "01:15", 3725 seconds "01:02:05". */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String format(long seconds) {
        if (seconds < 0) {
            // Negative input counts as zero, so -5 gives "00:00".
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
