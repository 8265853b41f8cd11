/*
 * Holds the capture button in Robolectric while advancing the main looper in steps. It checks that
 * releasing the button after the recording has run its full duration ends the recording once and
 * takes no picture.
 */
package com.dormevio.zhiyue.android.qncamera.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.common.core.base.media.capture.listener.RecordStateCallback;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Holding the capture button records; letting it go ends the recording. */
@RunWith(RobolectricTestRunner.class)
public class CaptureLayoutTest {

    @Test
    public void lettingGoAfterAFullRecordingTakesNoPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CaptureLayout layout = new CaptureLayout(activity);
        // 2000 ms of recording; the forty 100 ms steps below move the looper four seconds, past
        // both the long press and the whole duration.
        layout.setDuration(2000);
        final int[] ends = new int[1];
        final int[] pictures = new int[1];
        layout.setCaptureLisenter(new RecordStateCallback() {
            // recordStart calls back into startRecording so the layout goes on into recording; the
            // arrays count how often ends and pictures are reported.
            public void recordStart() { layout.startRecording(); }
            public void recordEnd(long time) { ends[0]++; }
            public void recordShort(long time) { }
            public void recordZoom(float zoom) { }
            public void takePictures() { pictures[0]++; }
        });
        activity.setContentView(layout);
        // The button is taken as the layout's first child.
        View button = layout.getChildAt(0);

        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // held past the long press and the whole recording time
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The up event uses the clock after the looper has advanced, so the hold lasts about four
        // seconds.
        button.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

        // One end and no picture: the release after the full hold is not treated as a tap.
        assertEquals(1, ends[0]);
        assertEquals(0, pictures[0]);
    }
}
