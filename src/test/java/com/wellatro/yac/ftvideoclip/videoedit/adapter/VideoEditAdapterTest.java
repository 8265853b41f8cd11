package com.wellatro.yac.ftvideoclip.videoedit.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.wellatro.yac.ftvideoclip.videoedit.model.VideoEditInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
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

        assertEquals(List.of(0, 1), inserted);
    }
}
