/*
 * Checks that a fractional progress is shown as a rounded percent clamped to 0 through 100: 0.456
 * gives 46%, 1.7 gives 100% and -0.2 gives 0%.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PercentProgressTest {

    @Test
    public void showsTheFractionAsARoundedPercentClampedToTheBar() {
        PercentProgress progress = new PercentProgress(RuntimeEnvironment.getApplication());
        progress.setProgress(0.456f);
        assertEquals("46%", progress.getPercentText());
        progress.setProgress(1.7f);
        assertEquals("100%", progress.getPercentText());
        progress.setProgress(-0.2f);
        assertEquals("0%", progress.getPercentText());
    }
}
