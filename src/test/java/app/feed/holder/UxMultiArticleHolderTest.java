/*
 * Checks that UxMultiArticleHolder, bound twice to the same view as a recycled card would be,
 * shows the second hot word of the later item. card builds a multi-article item with a fixed
 * title, an empty article list and the given hot words. The test binds one item with one word and
 * then one item with two.
 */
package app.feed.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiArticleBvo;
import com.guanquan.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.comment.GenericListController;

/** The feed card of several articles with the search hot words under them. */
@RunWith(RobolectricTestRunner.class)
public class UxMultiArticleHolderTest {

    static MixFeedItemBvo card(String... hotWords) {
        MultiArticleBvo multi = new MultiArticleBvo();
        multi.setTitle("附近热帖");
        multi.setArticles(new ArrayList<>());
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setMultiArticle(multi);
        item.setSearchHotWord(Arrays.asList(hotWords));
        return item;
    }

    @Test
    public void aReusedCardShowsBothHotWordsOfItsNewItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as MixFeedItemViewFactory does for this card
        View view = LayoutInflater.from(activity).inflate(R.layout.ux_feed_item_multi_article, null);
        UxMultiArticleHolder holder = new UxMultiArticleHolder(view, activity);
        // The same view and position are used for both binds, as for a row that is reused.
        GenericListController.ItemPosition position = new GenericListController.ItemPosition(0, R.layout.ux_feed_item_multi_article);

        holder.setArticleData(view, position, null, card("二手"), null, null, null, null);
        // After a bind with one word, this bind with two words must still make the second word
        // view visible.
        holder.setArticleData(view, position, null, card("二手", "租房"), null, null, null, null);

        assertEquals(View.VISIBLE, holder.hotWordView2.getVisibility());
        // The second word of the list lands in hotWordView2, following the list order.
        assertEquals("租房", holder.hotWordView2.getText().toString());
    }
}
