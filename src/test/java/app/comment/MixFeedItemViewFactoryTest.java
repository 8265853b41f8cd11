/*
 * Checks the two steps MixFeedItemViewFactory takes for a feed item. resolveLayout picks a layout
 * id from the item's type, and createHolder turns the inflated row and that same id into a holder.
 * The service case also binds the item through the holder's binder and reads the tag text off the
 * row.
 */
package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.feed.holder.FeedVideoViewHolder;

@RunWith(RobolectricTestRunner.class)
public class MixFeedItemViewFactoryTest {

    @Test
    public void aVideoItemGetsTheVideoRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_VIDEO);
        // The id from resolveLayout is used both to inflate the row and to choose the holder, so
        // both steps rest on this one value.
        int layout = MixFeedItemViewFactory.resolveLayout(item);
        View row = LayoutInflater.from(activity).inflate(layout, null);

        assertTrue(new MixFeedItemViewFactory(activity).createHolder(row, layout) instanceof FeedVideoViewHolder);
    }

    @Test
    public void aServiceTagWithANameAndNoColorShowsTheName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleTag tag = new TitleTag();
        tag.setName("New");
        LocalServiceResultBean.LocalServiceBean service = new LocalServiceResultBean.LocalServiceBean();
        service.setTitle("Piano lessons");
        service.setDistance("0");
        // The tag has a name but no color set. This is the case where the name must still be
        // shown.
        service.setTitleTags(Collections.singletonList(tag));
        LocalServiceResultBean bean = new LocalServiceResultBean();
        bean.setLocalService(service);
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_SERVICE);
        // The local service bean is wrapped in a LocalServiceResultBean before it goes on the
        // item, the shape the binder is given.
        item.setService(bean);
        int layout = MixFeedItemViewFactory.resolveLayout(item);
        View row = LayoutInflater.from(activity).inflate(layout, null);

        ((MixFeedItemViewFactory.BinderHolder) new MixFeedItemViewFactory(activity).createHolder(row, layout)).binder.bind(activity, item, null);

        // After binding with the activity, the item and a null third argument, the left title flag
        // must hold the tag's name.
        assertEquals("New", ((TextView) row.findViewById(R.id.service_title_flag_left)).getText().toString());
    }
}
