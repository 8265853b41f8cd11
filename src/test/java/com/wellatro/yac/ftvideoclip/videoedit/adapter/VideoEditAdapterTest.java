/*
 * Checks VideoEditAdapter's change notices and how its rows are reused. One test records the start
 * position of each insertion notice while two frames are added. The other lays twenty frames in a
 * 300 px wide horizontal strip with no view cache, taps the first row, scrolls far enough that
 * rows are rebound to other frames, and requires every shown row's selection mark to be hidden.
 */
package com.wellatro.yac.ftvideoclip.videoedit.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.yac.ftvideoclip.R;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.wellatro.yac.ftvideoclip.videoedit.model.VideoEditInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class VideoEditAdapterTest {

    /** Each extracted frame is reported as inserted at the row it now holds. */
    @Test
    public void addedFrameIsReportedAtItsOwnRow() {
        // The 100 is passed as it stands; no RecyclerView is attached here, so only the registered
        // observer sees the changes.
        VideoEditAdapter adapter = new VideoEditAdapter(RuntimeEnvironment.getApplication(), 100);
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        adapter.addItemVideoInfo(new VideoEditInfo("/sdcard/thumb0.jpg", 0));
        adapter.addItemVideoInfo(new VideoEditInfo("/sdcard/thumb1.jpg", 1000));

        // Adding to an empty list reports row 0 and then row 1, each the size the list had before
        // that add.
        assertEquals(List.of(0, 1), inserted);
    }

    /** A row reused for another frame after scrolling does not show the tapped frame's selection. */
    @Test
    public void aReusedRowShowsOnlyTheTappedFrameSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // With no item view cache, rows scrolled out of view go back to the pool and are rebound
        // to other frames, which is when a stale selection would show.
        strip.setItemViewCacheSize(0);
        VideoEditAdapter adapter = new VideoEditAdapter(activity, 100);
        adapter.setItemClickListener(info -> { });
        for (int i = 0; i < 20; i++) adapter.addItemVideoInfo(new VideoEditInfo("/sdcard/t" + i + ".jpg", i));
        strip.setAdapter(adapter);
        // At 300 by 100 px only a few of the 20 rows are shown at once, so a 1500 px scroll leaves
        // the tapped first row out of view.
        activity.setContentView(strip, new ViewGroup.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // Selects frame 0; after the scroll no shown row holds that frame, so each row's
        // frame_selected must be INVISIBLE.
        strip.getChildAt(0).performClick();
        strip.scrollBy(1500, 0);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, strip.getChildAt(i).findViewById(R.id.frame_selected).getVisibility());
        }
    }
}
