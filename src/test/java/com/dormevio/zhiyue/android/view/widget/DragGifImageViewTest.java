package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragGifImageViewTest {

    /** A view made in code and let go on the right half snaps to the right screen edge. */
    @Test
    public void releasedOnTheRightSnapsToTheRightEdge() {
        DragGifImageView view = new DragGifImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 100, 60, 160);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, width - 10, 30, 0));
        assertEquals(width - 60, view.getLeft());
    }
}
