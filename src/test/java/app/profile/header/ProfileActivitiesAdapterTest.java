/*
 * Checks that the activities adapter of a user's home page builds a row for a feed item of type
 * "profileTickets". The adapter gets a one-item list, and the row after the header is requested.
 */
package app.profile.header;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The activities list of a user's home page (UxPersonalHomePageActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivitiesAdapterTest {

    @Test
    public void aTicketsItemGetsARow() {
        // A real started activity supplies the context for both the adapter and the ListView
        // parent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MixFeedItemBvo tickets = new MixFeedItemBvo();
        tickets.setType("profileTickets");
        ProfileActivitiesAdapter adapter = new ProfileActivitiesAdapter(activity, Collections.singletonList(tickets), null, null, true);

        // row 0 is the header
        assertNotNull(adapter.getView(1, null, new ListView(activity)));
    }
}
