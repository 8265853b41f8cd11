/*
 * Checks that dragging the switch's thumb from the off end to near the on end and releasing it
 * turns the switch on. A click must then turn it off. The looper is idled after each so delayed
 * work has run before isChecked is read.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    /**
     * All events of one gesture share downTime. Each event is recycled after use because
     * MotionEvent.obtain takes it from a pool.
     */
    private static void touch(SwitchButton button, long downTime, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 20, 0);
        button.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheThumbAcrossTurnsTheSwitchOnAndATapTurnsItOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchButton button = new SwitchButton(activity);
        activity.setContentView(button);
        // The thumb centre travels from 60 (off) to 20 (on), as on a track wider than the thumb.
        button.maxX = 20;
        button.minX = 60;

        long down = SystemClock.uptimeMillis();
        touch(button, down, MotionEvent.ACTION_DOWN, 60);
        touch(button, down, MotionEvent.ACTION_MOVE, 40);
        touch(button, down, MotionEvent.ACTION_MOVE, 24);
        touch(button, down, MotionEvent.ACTION_UP, 24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isChecked());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(button.isChecked());
    }
}
