/*
 * Checks the share tracking shared by FeedItemBaseHolderView rows. Share buttons of two rows are
 * bound and the first is tapped. Then a record for the first article is added to the static
 * shareSnsManager and its status updated with 0, and the record must eventually leave the manager.
 * article builds a minimal ArticleBvo with an id and an empty stat.
 */
package app.feed.holder;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.share.ShareRecord;

/** The share button of the feed rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedItemBaseHolderViewTest {

    static ArticleBvo article(String id) {
        ArticleBvo article = new ArticleBvo();
        article.id = id;
        article.setStat(new ArticleStatBvo());
        return article;
    }

    @Test
    public void aSuccessfulShareOfAnEarlierRowEndsThatRowsShare() throws Exception {
        StartTest.launchToMain();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View firstShare = new View(activity);
        View secondShare = new View(activity);
        // Each button is bound by its own holder. The record is added through the static
        // shareSnsManager, so both rows see the same manager.
        new FeedItemBaseHolderView().bindShareButton(firstShare, activity, article("a1"), null, null);
        new FeedItemBaseHolderView().bindShareButton(secondShare, activity, article("a2"), null, null);

        firstShare.performClick();
        // the share to a WeChat chat is recorded under the article id and comes back done
        FeedItemBaseHolderView.shareSnsManager.add(new ShareRecord("a1", "i1", "3", "", "", "1", ""));
        // Status 0 is the outcome fed back for a1. waitUntil polls afterward, so the removal may
        // happen after this call returns.
        FeedItemBaseHolderView.shareSnsManager.updateStatus("a1", 0);

        StartTest.waitUntil("the done share of the first row is still waiting",
                () -> !FeedItemBaseHolderView.shareSnsManager.contains("a1"));
    }
}
