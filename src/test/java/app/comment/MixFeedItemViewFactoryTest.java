package app.comment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.feed.holder.FeedVideoViewHolder;

@RunWith(RobolectricTestRunner.class)
public class MixFeedItemViewFactoryTest {

    @Test
    public void aVideoItemGetsTheVideoRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_VIDEO);
        int layout = MixFeedItemViewFactory.resolveLayout(item);
        View row = LayoutInflater.from(activity).inflate(layout, null);

        assertTrue(new MixFeedItemViewFactory(activity).createHolder(row, layout) instanceof FeedVideoViewHolder);
    }
}
