/*
 * Pins TimeUtil's two formats: formatDuration drops zero parts and gives an empty string for 0,
 * and formatTime rounds to whole seconds and lets minutes pass 59.
 */
package com.wellatro.yac.ftvideoclip.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {

    @Test
    public void durationShowsOnlyTheNonZeroParts() {
        assertEquals("2分钟5秒", TimeUtil.Companion.formatDuration(125));
        assertEquals("1分钟", TimeUtil.Companion.formatDuration(60));
        assertEquals("45秒", TimeUtil.Companion.formatDuration(45));
        assertEquals("", TimeUtil.Companion.formatDuration(0));
    }

    @Test
    public void timeRoundsToTheNearestSecondAndKeepsCountingMinutes() {
        // 59 500 ms rounds up to 60 s, which carries into one minute; 59 499 ms rounds down.
        assertEquals("01:00", TimeUtil.Companion.formatTime(59_500));
        assertEquals("00:59", TimeUtil.Companion.formatTime(59_499));
        assertEquals("60:00", TimeUtil.Companion.formatTime(3_600_000));
    }
}
