/*
 * Formats durations for display: formatDuration takes whole seconds and gives minute and second
 * units, and formatTime takes milliseconds and gives an mm:ss clock.
 */
package com.wellatro.yac.ftvideoclip.utils;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TimeUtil {
    public static final class Companion {
        public Companion() {
        }

        /**
         * Example: 125 gives 2 minutes and 5 seconds, so "2分钟5秒"; 60 gives "1分钟". Each part is
         * added only when it is above zero, so 0 or a negative input gives an empty string.
         */
        public static String formatDuration(int second) {
            int mi = second / 60;
            int sec = second % 60;
            StringBuilder time = new StringBuilder();
            if (mi > 0) {
                time.append(mi);
                time.append("分钟");
            }
            if (sec > 0) {
                time.append(sec);
                time.append("秒");
            }
            return time.toString();
        }

        public static String formatTime(long times) {
            // Adding 500 rounds to the nearest second: 1499 ms becomes 1 s and 1500 ms becomes 2
            // s. Minutes do not roll over into hours, so 3725000 ms gives "62:05".
            long time = (times + 500) / 1000;
            long min = time / 60;
            long sec = time % 60;
            return String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(min), Long.valueOf(sec)}, 2));
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
