/*
 * Checks that ViewPagerLayoutManager tells its listener a page was passed when the list is
 * scrolled past it in small steps, as a finger drag would move it.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comment.panel.VideoRecordListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerLayoutManagerTest {

    /** A page dragged away frame by frame, as a finger swipes it, is reported as passed. */
    @Test
    public void aPageSwipedAwayCountsAsPassed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(activity, RecyclerView.VERTICAL);
        // A one-slot array lets the anonymous listener store the result; it stays null if onResult
        // is never called.
        Boolean[] passed = new Boolean[1];
        manager.setPageListener(new VideoRecordListener() {
            public void onResult(boolean result, int position) { passed[0] = result; }
            public void onProgress(int position, boolean last) { }
            public void onCancel() { }
        });
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View page = new View(parent.getContext());
                // Each page fills the list, since -1 is MATCH_PARENT, so one page is one list
                // height.
                page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        });
        activity.setContentView(list);
        // Idling the main looper lets the list lay out, so getHeight is no longer 0.
        shadowOf(Looper.getMainLooper()).idle();
        // Twelve steps of a tenth of the height move 1.2 pages: a list 800 pixels tall scrolls 80
        // pixels at a time, 960 in all, past the first page.
        for (int i = 0; i < 12; i++) {
            list.scrollBy(0, list.getHeight() / 10);
        }
        assertEquals(Boolean.TRUE, passed[0]);
    }
}
