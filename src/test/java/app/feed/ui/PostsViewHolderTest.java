/*
 * Binds one article item to a PostsViewHolder built from the posts row layout and checks that the
 * title reaches the holder's title view. The article has only a title and a summary, so binding
 * must work for an item with no counts or other stats.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post row of the profile feed (app.home.adapter.ProfileFeedAdapter, type 1). */
@RunWith(RobolectricTestRunner.class)
public class PostsViewHolderTest {

    @Test
    public void aPostWithoutStatsIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as ProfileFeedAdapter does for posts
        PostsViewHolder holder = new PostsViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.layout_item_list_my_posts, null));
        VoArticleDetail article = new VoArticleDetail();
        article.title = "Ladder to lend";
        article.summary = "Three metres long";
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setType("article");
        item.setArticle(article);

        // The third argument is null. Binding must complete without it before the title is read
        // straight from the holder's view.
        holder.bind(activity, item, null);

        assertEquals("Ladder to lend", holder.titleText.getText().toString());
    }
}
