/*
 * Tests the article screen built from the intents ArticleOpener creates for feed cards. One test
 * opens an article with item id 42, waits for isLoadingArticle to clear and expects the
 * load-failure toast. The comment, like and share tests use openPublishedPost, which publishes
 * through PostArticleActivityTest and taps the post's card in the main feed. Those tests therefore
 * act on a post that was really sent. A screen started with no article closes with a notice.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivityTest;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import app.userhome.ArticleOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The article screen as a feed card opens it (ArticleOpener): comments on it show under it, a like is counted, a share offers its targets; one the server does not hold fails to reload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ArticleForumActivityTest {

    @Test
    public void feedCardOpensArticleWithItsTitleAndTellsWhenTheReloadFails() throws Exception {
        Article article = new Article();
        article.title = "Road works on Main St";
        article.summary = "Closed until Friday";
        article.setItemId("42");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The card wraps the article under id a1, and the intent it yields must name
        // ArticleForumActivity.
        Intent intent = ArticleOpener.createIntent(feed, new CardMetaAtom("a1", article, null, 0),
                true, true, false, true, false, null, 0);
        assertEquals(ArticleForumActivity.class.getName(), intent.getComponent().getClassName());

        ArticleForumActivity screen = Robolectric.buildActivity(ArticleForumActivity.class, intent).setup().get();
        // The title shows at once from the article carried in the intent, before any reload ends.
        assertEquals("Road works on Main St", screen.titleView.getText().toString());
        // Waits at most 200 rounds of 50 ms, about 10 seconds. Each round idles the main looper so
        // the reload's result can be handled and isLoadingArticle cleared.
        for (int i = 0; i < 200 && screen.isLoadingArticle; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.isLoadingArticle);
        // The reload fails here; the screen shows the load-failure toast and stays open.
        assertEquals(screen.getString(R.string.load_data_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Publishes a post on the home column and opens it from its card in the feed, as a user does. */
    public static ArticleForumActivity openPublishedPost(String title, String text) throws Exception {
        Intent main = PostArticleActivityTest.publishOnTheHomeColumn(title, text);
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        // The one-element array lets the lambda pass the found TextView back out, because a lambda
        // can capture only effectively final locals.
        TextView[] card = new TextView[1];
        StartTest.waitUntil("the post is not in its column's feed",
                () -> (card[0] = StartTest.findText(home.getWindow().getDecorView(), title)) != null);
        // Tapping the card queues the article screen's intent on the main screen, and that intent
        // must name ArticleForumActivity.
        StartTest.tapItem(card[0]);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleForumActivity.class.getName(), opened.getComponent().getClassName());
        ArticleForumActivity post = Robolectric.buildActivity(ArticleForumActivity.class, opened).setup().get();
        // The post is returned only after its reload has ended, so callers act on loaded data.
        StartTest.waitUntil("the post did not load", () -> !post.isLoadingArticle);
        return post;
    }

    @Test
    public void aCommentOnAPublishedPostShowsUnderIt() throws Exception {
        ArticleForumActivity post = openPublishedPost("Found a set of keys", "By the bus stop on Elm St");

        // Tapping the comment count opens the comment bar. The code treats the bar's first child
        // as the text field and its second as the send button.
        post.commentCountView.performClick();
        ((TextView) ((ViewGroup) post.commentBar).getChildAt(0)).setText("Mine, thank you!");
        ((ViewGroup) post.commentBar).getChildAt(1).performClick();
        // The comment appears prefixed with the masked phone of the user publishOnTheHomeColumn
        // signed in, and the count then reads 1.
        StartTest.waitUntil("the comment is not under the post",
                () -> StartTest.findText(post.hotCommentsView, "139****9000：Mine, thank you!") != null);
        assertEquals("评论 1", post.commentCountView.getText().toString());
    }

    @Test
    public void aUserWhoSignsInWhileThePostIsOpenCanComment() throws Exception {
        // The app is started first; the user signs in only after the article screen is open.
        StartTest.launchToMain();
        Article article = new Article();
        article.title = "Lost dog near the station";
        article.setItemId("42");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = ArticleOpener.createIntent(feed, new CardMetaAtom("a1", article, null, 0),
                true, true, false, true, false, null, 0);
        ArticleForumActivity screen = Robolectric.buildActivity(ArticleForumActivity.class, intent).setup().get();
        StartTest.signIn("13900139000");
        // Drains every activity started so far, such as the login screen, so the check below sees
        // only what the comment tap starts. The loop body is empty because getNextStartedActivity
        // removes each intent it returns.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens opened so far (the login) are passed over
        }

        screen.commentCountView.performClick();
        ((TextView) ((ViewGroup) screen.commentBar).getChildAt(0)).setText("Is it brown?");
        ((ViewGroup) screen.commentBar).getChildAt(1).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        // Passes when nothing is started or when the started activity is not VipLoginActivity. The
        // screen must therefore see a sign-in that happened while it was open.
        assertTrue("the signed-in user was sent to log in again", next == null
                || !VipLoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void aLikeIsCountedAndASecondTapTakesItBack() throws Exception {
        ArticleForumActivity post = openPublishedPost("Bike found", "Red, by the school gate");
        // The like count is the child just after the like icon in the icon's parent.
        TextView likeCount = (TextView) ((ViewGroup) post.likeIcon.getParent()).getChildAt(1);

        post.likeIcon.performClick();
        // The first tap must raise the count to 1 with the success toast; the second tap must show
        // the taken-back toast.
        StartTest.waitUntil("the like was not counted", () -> "1".equals(likeCount.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        post.likeIcon.performClick();
        StartTest.waitUntil("the like was not taken back", () -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharingAPostOffersWhereToShareIt() throws Exception {
        ArticleForumActivity post = openPublishedPost("Garage sale Sunday", "Books and toys");

        post.shareCountView.performClick();
        // Idling lets the share dialog show before ShadowDialog is asked for the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(StartTest.findText(dialog, "浏览器打开"));
        // Copying the link must show the copied toast and put the article's share URL on the
        // clipboard.
        StartTest.tapItem(StartTest.findText(dialog, "复制链接"));
        assertEquals(post.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(post.article.getShareUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void screenWithoutItsArticleClosesWithANotice() {
        // Built with no intent, the screen has no article, so it shows the article-data error and
        // finishes.
        ArticleForumActivity screen = Robolectric.buildActivity(ArticleForumActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.error_article_data), ShadowToast.getTextOfLatestToast());
    }
}
