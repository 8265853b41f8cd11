/*
 * Tests the mutual-help posting flow with two signed-in users, and the saved draft of an unsent
 * request. The first test posts a request through the compose page, the tag picker and the upload
 * service. It then switches user, replies from the waiting list, and checks the reply, the
 * replier's list and the help column. The second test stops a compose page mid-edit and checks
 * that the title is saved and filled back in. Robolectric only records started activities and
 * services, so each step builds the next screen from the intent the previous one recorded.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import static com.guanquan.StartTest.findText;
import static com.guanquan.StartTest.signIn;
import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualActivity;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;

import app.db2.PostInfoDao;

/** Mutual help: a request posted waits for the other users' replies; one who replies finds it in "my replies". */
@RunWith(RobolectricTestRunner.class)
public class HelpTougaoActivityTest {

    /** The view the user taps to open what the text shows. */
    static View clickable(TextView text) {
        // Climbs from the text view to the nearest ancestor that has a click listener. If none has
        // one, it returns the topmost View of the tree.
        View view = text;
        // The instanceof test stops the climb at the view root, whose parent is a ViewParent but
        // not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void postedRequestWaitsForRepliesAndShowsInTheRepliersReplies() throws Exception {
        signIn("13700000031");
        // A plain Activity launches the post so that its shadow records the intent startHelpPost
        // sends.
        Activity column = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startHelpPost(column, new TougaoDraft(), "help", 0, 1);
        HelpTougaoActivity ask = Robolectric.buildActivity(HelpTougaoActivity.class, shadowOf(column).getNextStartedActivity()).setup().get();
        ((TextView) ask.findViewById(R.id.ev_lhut_title)).setText("附近哪里能修自行车？");
        // The header's right button opens the tag picker. Its intent is read on the next line.
        ask.findViewById(R.id.btn_header_right_0).performClick();
        HelpTagSelectorActivity tags = Robolectric.buildActivity(HelpTagSelectorActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        // Every kind of help shows in the grid; the second one is picked.
        waitUntil("no kinds of help to pick", () -> findText(tags.getWindow().getDecorView(), "其他") != null);
        // The label alone may not hold the click listener, so the tap goes to the view that does.
        clickable(findText(tags.getWindow().getDecorView(), "购物")).performClick();
        tags.findViewById(R.id.tv_hnw_title_right).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The upload service is created and given one start command by hand, from the intent the
        // app recorded.
        ServiceController<VideoDraftUploadService> upload = Robolectric.buildService(VideoDraftUploadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The service stopping itself marks the upload as finished.
        waitUntil("the request was not sent", () -> shadowOf(upload.get()).isStoppedBySelf());
        upload.destroy();

        // Switching user makes the request someone else's, so it appears among the requests
        // waiting for this user's reply.
        signIn("13700000032");
        HelpWaitMeReplyActivity waiting = Robolectric.buildActivity(HelpWaitMeReplyActivity.class,
                new Intent(app, HelpWaitMeReplyActivity.class).putExtra(HelpWaitMeReplyActivity.EXTRA_CID, "help")).setup().get();
        // A one-element array lets the polling lambda hand back the row text it found.
        TextView[] request = new TextView[1];
        waitUntil("the request is not waiting for a reply",
                () -> (request[0] = findText(waiting.getWindow().getDecorView(), "附近哪里能修自行车？")) != null);
        clickable(request[0]).performClick();
        Intent opened = shadowOf(waiting).getNextStartedActivity();
        assertEquals(ArticleForumActivity.class.getName(), opened.getComponent().getClassName());
        ArticleForumActivity post = Robolectric.buildActivity(ArticleForumActivity.class, opened).setup().get();
        // Loading must finish before the comment bar is used.
        waitUntil("the request did not load", () -> !post.isLoadingArticle);
        // Tapping the comment count brings up the comment bar. The test treats its first child as
        // the input and its second as the send button.
        post.commentCountView.performClick();
        ((TextView) ((ViewGroup) post.commentBar).getChildAt(0)).setText("东门有一家");
        ((ViewGroup) post.commentBar).getChildAt(1).performClick();
        // The reply shows under the replier's phone number with its middle four digits masked,
        // followed by the reply text.
        waitUntil("the reply was not sent", () -> findText(post.hotCommentsView, "137****0032：东门有一家") != null);

        // Built while the second user is signed in, so it lists that user's replies.
        HelpMyRepliedActivity replied = Robolectric.buildActivity(HelpMyRepliedActivity.class).setup().get();
        waitUntil("the request is not in my replies",
                () -> findText(replied.getWindow().getDecorView(), "附近哪里能修自行车？") != null);

        // The help column lists the request; its row's 回答 opens it.
        ClipMeta clip = new ClipMeta();
        // The id matches the column id the request was posted under.
        clip.id = "help";
        clip.name = "互助";
        MutualActivity.start(column, clip);
        MutualActivity list = Robolectric.buildActivity(MutualActivity.class, shadowOf(column).getNextStartedActivity()).setup().get();
        waitUntil("the request is not in the help column", () -> findText(list.getWindow().getDecorView(), "回答") != null);
        clickable(findText(list.getWindow().getDecorView(), "回答")).performClick();
        // Each getNextStartedActivity call takes one recorded intent, so polling skips past any
        // other screens started before the post page.
        waitUntil("the request did not open from the help column", () -> {
            Intent next = shadowOf(list).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ArticleForumActivity.class.getName());
        });
    }

    @Test
    public void aRequestLeftUnsentIsFilledBackWhenItsPageIsOpenedAgain() throws Exception {
        // A fresh user number gives this test its own draft store.
        signIn("13700000033");
        Activity column = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startHelpPost(column, new TougaoDraft(), "help", 0, 1);
        ActivityController<HelpTougaoActivity> first = Robolectric.buildActivity(HelpTougaoActivity.class,
                shadowOf(column).getNextStartedActivity()).setup();
        ((TextView) first.get().findViewById(R.id.ev_lhut_title)).setText("谁家的橘猫走丢了？");
        // The user leaves the page; it keeps what was typed.
        first.pause().saveInstanceState(new Bundle()).stop();
        // Saved drafts are read per user id, and findPost looks one up by column id.
        PostInfoDao rows = new PostInfoDao(RuntimeEnvironment.getApplication(), ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        // Polled, because the title is saved asynchronously after the page stops.
        waitUntil("the request was not kept", () -> "谁家的橘猫走丢了？".equals(rows.findPost("help").title));
        // The first page is destroyed so the second one is a new instance that can only get the
        // title from the saved row.
        first.destroy();

        // The new draft passed in is empty, so any title shown must come from the saved row.
        PublishActivityFactory.startHelpPost(column, new TougaoDraft(), "help", 0, 1);
        HelpTougaoActivity again = Robolectric.buildActivity(HelpTougaoActivity.class,
                shadowOf(column).getNextStartedActivity()).setup().get();
        waitUntil("the kept request was not filled back",
                () -> "谁家的橘猫走丢了？".equals(((TextView) again.findViewById(R.id.ev_lhut_title)).getText().toString()));
    }
}
