/*
 * Message center tests. The first opens VipMessageCenterActivity with AsyncTask work run inline,
 * and checks its title and that it has already set RESULT_OK. The second has one user publish a
 * post on the home column, then another user find it in the feed, open it and comment. The first
 * user then signs back in, and the comment must appear both in the message center and in
 * MyInteractionActivity.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivityTest;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionActivity;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class VipMessageCenterActivityTest {

    @Test
    public void opensTheMessageCenterAndAnswersOkSoBadgesRefresh() {
        // Makes AsyncTask background work run inline on the calling thread, so the loads the
        // activity starts finish during setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VipMessageCenterActivity activity = Robolectric.buildActivity(VipMessageCenterActivity.class,
                VipMessageCenterActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();

        assertEquals("消息中心", activity.getTitle().toString());
        // RESULT_OK is already set right after setup, with no user action.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Another user comments on the user's post in its article screen; the comment shows in the user's message center and interactions. */
    @Test
    public void aCommentOnTheUsersPostShowsInTheirMessageCenterAndInteractions() throws Exception {
        // The helper publishes the post and returns the intent for the main screen.
        Intent main = PostArticleActivityTest.publishOnTheHomeColumn("Garden tools to lend", "A rake and a hoe");
        // Signs in as a different user, who comments on the post.
        StartTest.signIn("13900139012");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        // A one-element array lets the lambda store the card it found, which a plain local
        // variable could not take from inside it.
        View[] card = new View[1];
        StartTest.waitUntil("the post is not in its column's feed",
                () -> (card[0] = StartTest.findText(home.getWindow().getDecorView(), "Garden tools to lend")) != null);
        StartTest.tapItem(card[0]);
        ArticleForumActivity post = Robolectric.buildActivity(ArticleForumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits for the article to load before the comment count is tapped.
        StartTest.waitUntil("the post did not load", () -> !post.isLoadingArticle);
        post.commentCountView.performClick();
        ((TextView) ((ViewGroup) post.commentBar).getChildAt(0)).setText("May I borrow the rake?");
        ((ViewGroup) post.commentBar).getChildAt(1).performClick();
        // A sent comment appears in the hot comments as the masked commenter, a full-width colon,
        // and the text.
        StartTest.waitUntil("the comment was not sent", () -> StartTest.findText(post.hotCommentsView, "139****9012：May I borrow the rake?") != null);

        // Signs back in as the user whose message center and interactions are checked.
        StartTest.signIn("13900139000");
        VipMessageCenterActivity messages = Robolectric.buildActivity(VipMessageCenterActivity.class,
                VipMessageCenterActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        StartTest.waitUntil("the comment is not in the message center",
                () -> StartTest.findText(messages.getWindow().getDecorView(), "May I borrow the rake?") != null);
        // visible() attaches the window before the interactions screen is searched.
        MyInteractionActivity interactions = Robolectric.buildActivity(MyInteractionActivity.class).setup().visible().get();
        StartTest.waitUntil("the comment is not in the interactions",
                () -> StartTest.findText(interactions.getWindow().getDecorView(), "May I borrow the rake?") != null);
    }
}
