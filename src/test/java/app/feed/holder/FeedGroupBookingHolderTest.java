/*
 * Binds FeedGroupBookingHolder to a row inflated from the group-booking layout and checks two
 * outcomes. When the article's data map carries helpCount and a JSON list of three helpers, the
 * avatar row shows and the watcher text equals helpCount. When the article has one comment and a
 * comment count of 1, the link to more comments is hidden. Each test builds its own activity, row
 * and holder, and passes null for every other bind argument.
 */
package app.feed.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.guanquan.R;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed row of a help post with its helpers' avatars. */
@RunWith(RobolectricTestRunner.class)
public class FeedGroupBookingHolderTest {

    @Test
    public void aGroupBookingRowShowsItsThreeHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as MixFeedItemViewFactory does for this row
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_ux_item_list_group_booking, null);
        FeedGroupBookingHolder holder = new FeedGroupBookingHolder(row, activity);
        VoArticleDetail article = new VoArticleDetail();
        article.id = "a1";
        article.data = new HashMap<>();
        article.data.put("helpCount", "3人围观");
        // helpUser is a JSON string, not a list, so the holder has to parse it. Three entries that
        // set only screenName are enough to show the avatars.
        article.data.put("helpUser", "[{\"screenName\":\"u1\"},{\"screenName\":\"u2\"},{\"screenName\":\"u3\"}]");
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setArticle(article);

        holder.bindArticle(row, null, null, item, null);

        assertEquals(View.VISIBLE, holder.avatarsLayout.getVisibility());
        // The watcher text must equal helpCount exactly, so the holder shows it without
        // reformatting.
        assertEquals("3人围观", holder.circleSeeView.getText().toString());
    }

    @Test
    public void aRowWithOneCommentHasNoLinkToAllComments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_ux_item_list_group_booking, null);
        FeedGroupBookingHolder holder = new FeedGroupBookingHolder(row, activity);
        VoArticleDetail article = new VoArticleDetail();
        article.id = "a1";
        CommentBvo comment = new CommentBvo();
        comment.name = "u1";
        comment.text = "好";
        article.comments = Collections.singletonList(comment);
        article.stat = new ArticleStatBvo();
        // The count of 1 matches the single comment in the list, so there are no further comments
        // to link to.
        article.stat.comments = 1;
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setArticle(article);

        holder.bindArticle(row, null, null, item, null);

        // GONE rather than INVISIBLE, so the hidden link takes no space in the row.
        assertEquals(View.GONE, holder.commentMoreLayout.getVisibility());
    }
}
