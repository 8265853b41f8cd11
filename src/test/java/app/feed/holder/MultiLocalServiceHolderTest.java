/*
 * Binds MultiLocalServiceHolder to a row inflated from the multi local service layout, holding one
 * service whose title tag list is empty. It checks that the service's title still appears in the
 * row's title text view, read directly from the row by id.
 */
package app.feed.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The local services row of a user's home page (ProfileFeedAdapter's type 6). */
@RunWith(RobolectricTestRunner.class)
public class MultiLocalServiceHolderTest {

    @Test
    public void aServiceWithAnEmptyTitleTagListShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as ProfileFeedAdapter does for its local services row
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_multi_local_service_list, null);
        MultiLocalServiceHolder holder = new MultiLocalServiceHolder(row, activity);
        LocalServiceResultBean.LocalServiceBean service = new LocalServiceResultBean.LocalServiceBean();
        service.setTitle("Piano lessons");
        service.setDistance("0");
        // The title tags are an empty list rather than null, which is the edge case under test.
        service.setTitleTags(new ArrayList<>());
        MixFeedItemBvo item = new MixFeedItemBvo();
        // The services come as a list on the feed item. With one entry, the title view checked
        // below belongs to that entry.
        item.setProfileLocalServices(Collections.singletonList(service));

        holder.bind(activity, item, null);

        // The title is read from the row by id, so the holder must have bound into the view passed
        // to its constructor.
        assertEquals("Piano lessons", ((TextView) row.findViewById(R.id.text_local_service_title)).getText().toString());
    }
}
