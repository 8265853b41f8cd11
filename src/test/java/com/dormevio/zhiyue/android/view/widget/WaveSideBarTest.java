/*
 * Checks how the side index bar maps a touch's y position to an item. It reports an item only when
 * that item changes and clamps positions past either end to the first or last item. With no items,
 * indexAt gives -1.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaveSideBarTest {

    /**
     * x is fixed at 5, inside the bar's 20-pixel width, so only y varies between touches.
     */
    private static void touch(WaveSideBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, y, 0);
        bar.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void reportsTheItemUnderTheFingerOncePerChangeAndClampsAtTheEnds() {
        WaveSideBar bar = new WaveSideBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 20, 400);
        bar.setIndexItems("A", "B", "C", "D");
        final List<String> selected = new ArrayList<>();
        bar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                selected.add(index);
            }
        });

        touch(bar, MotionEvent.ACTION_DOWN, 150);
        touch(bar, MotionEvent.ACTION_MOVE, 190);
        touch(bar, MotionEvent.ACTION_MOVE, 5000);
        touch(bar, MotionEvent.ACTION_MOVE, -30);
        touch(bar, MotionEvent.ACTION_UP, -30);
        touch(bar, MotionEvent.ACTION_DOWN, 10);

        // 150 selects B; 190 stays on B and is not reported again; 5000 clamps to D; -30 clamps to
        // A; the up adds nothing; the new down at 10 reports A again.
        assertEquals(java.util.Arrays.asList("B", "D", "A", "A"), selected);
    }

    @Test
    public void noItemsSelectNothing() {
        WaveSideBar bar = new WaveSideBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 20, 400);
        bar.setIndexItems((String[]) null);
        assertEquals(-1, bar.indexAt(100));
    }
}
