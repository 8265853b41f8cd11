/*
 * Checks that the live room adapter keeps its footer row last. Room rows have view type 0, and the
 * footer is a null entry at the end of rooms with view type 1. One test appends a page after the
 * footer is already shown. The other adds the footer to a list that is already laid out and looks
 * for the no-more holder.
 */
package app.live.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room list's rows: rooms, and the footer row after them. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomAdapterTest {

    private static LiveRoomBean room(String id) {
        LiveRoomBean room = new LiveRoomBean();
        room.id = id;
        return room;
    }

    @Test
    public void aPageAppendedAfterTheFooterShowsItsRoomsBeforeTheFooter() {
        LiveRoomBean third = room("3");
        LiveRoomAdapter adapter = new LiveRoomAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(room("1"), room("2"))));
        adapter.showLoadingFooter();

        // Appending while the footer is shown must place the new room at index 2, ahead of the
        // footer. Two rooms, one new room and the footer make four rows.
        adapter.appendRooms(Collections.singletonList(third));

        assertEquals(4, adapter.getItemCount());
        assertSame(third, adapter.rooms.get(2));
        assertEquals(0, adapter.getItemViewType(2));
        assertNull(adapter.rooms.get(3));
        assertEquals(1, adapter.getItemViewType(3));
    }

    @Test
    public void theFooterShowsWhenTheLastPageArrivesAfterTheListIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        LiveRoomBean first = room("1");
        first.homeUser = new LiveMicUserBean();
        LiveRoomAdapter adapter = new LiveRoomAdapter(activity, new ArrayList<>(Collections.singletonList(first)));
        list.setAdapter(adapter);
        // Idling lets the RecyclerView lay out its single row, so the footer arrives as a change
        // to a list already on screen.
        shadowOf(Looper.getMainLooper()).idle();

        adapter.showLoadingFooter();
        // A second idle lets the inserted footer be laid out. Position 1, right after the only
        // room, must then hold the no-more holder.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof LiveRoomAdapter.NoMoreViewHolder);
    }
}
