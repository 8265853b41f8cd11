/*
 * Converts millisecond timestamps into whole seconds counted from midnight on 1 January 2000 in
 * the default time zone, which is fixed when the class loads.
 */
package com.brarolia.library.storage;

import java.util.Calendar;

public class EpochTimeUtils {
    public static Calendar calendar;
    public static long baseSeconds;

    static {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The millisecond field is never cleared, but dividing by 1000 drops it, so baseSeconds is
        // the exact second.
        baseSeconds = calendar.getTimeInMillis() / 1000;
    }

    // Converts a millisecond timestamp to seconds since 2000-01-01 00:00:00 local time
    public static int toSecondsSince2000(long ts) {
        ts = ts / 1000;
        if (ts < baseSeconds) {
            throw new IllegalArgumentException();
        }
        // Truncating division means 1500 ms past the base gives 1; the int cast stays exact below
        // 2^31 seconds, about 68 years.
        return (int) (ts - baseSeconds);
    }
}
