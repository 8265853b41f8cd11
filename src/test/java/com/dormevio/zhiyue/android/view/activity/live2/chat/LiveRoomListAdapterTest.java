/*
 * Checks the room card adapter's footer. A one-room list is attached and laid out, then
 * setNoMoreData is called, and position 1 must hold the no-more view holder. The list is set as
 * the activity's content so the RecyclerView gets real layout passes. The main looper is idled
 * after each step so the adapter's changes are bound before the holder is looked up.
 */
package com.dormevio.zhiyue.android.view.activity.live2.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room card list: rooms, and the "no more" footer after them. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomListAdapterTest {

    @Test
    public void theNoMoreFooterShowsWhenTheLastPageArrivesAfterTheListIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        LiveRoomBean room = new LiveRoomBean();
        room.id = "1";
        // A host object is set so the card has one to read when it binds.
        room.homeUser = new LiveMicUserBean();
        // The room list is passed as a mutable ArrayList.
        LiveRoomListAdapter adapter = new LiveRoomListAdapter(activity, new ArrayList<>(Collections.singletonList(room)));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        adapter.setNoMoreData();
        shadowOf(Looper.getMainLooper()).idle();

        // The footer takes position 1, right after the single room at 0.
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof LiveRoomListAdapter.NoMoreViewHolder);
    }
}
