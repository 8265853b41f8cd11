/*
 * Launches the comment screen through ArticleCommentActivityLauncher from a bare activity, builds
 * CommentActivity from the recorded intent and inspects the views it creates. These are a scroll
 * view whose column holds the comment list, an input box and a send button. One test checks that
 * each comment passed in gets a row. The other checks the row text, and that sending while signed
 * out starts the VIP login screen.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import java.util.Collections;

import app.userhome.ArticleCommentActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The comment list of a contribution: shows the comments it was opened with; writing needs a login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CommentActivityTest {

    @Test
    public void everyCommentItWasOpenedWithShows() {
        java.util.List<ArticleComment> comments = new java.util.ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            ArticleComment comment = new ArticleComment();
            comment.userName = "User" + i;
            comment.text = "Comment " + i;
            comments.add(comment);
        }
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleCommentActivityLauncher.launch(article, comments, null, "item1", "art1", null, false, 0);
        // The launch is only recorded, so the screen is built from that recorded intent to receive
        // the same extras.
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        // Idling the main looper runs posted work, such as the list laying out its rows, before
        // the rows are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Views are reached by position: the scroll view is contentArea's first child, and the
        // column is the scroll view's first child.
        LinearLayout column = (LinearLayout) ((ScrollView) screen.contentArea.getChildAt(0)).getChildAt(0);
        ListView list = (ListView) column.getChildAt(0);
        assertEquals("every comment has a row on screen", 5, list.getChildCount());
    }

    @Test
    public void listsTheCommentsAndSendsAnAnonymousWriterToLogin() {
        ArticleComment comment = new ArticleComment();
        comment.userName = "Lily";
        comment.text = "Nice spot";
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleCommentActivityLauncher.launch(article, Collections.singletonList(comment), null, "item1", "art1",
                null, false, 0);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();

        LinearLayout column = (LinearLayout) ((ScrollView) screen.contentArea.getChildAt(0)).getChildAt(0);
        ListView list = (ListView) column.getChildAt(0);
        // Each row's item is the user name, a full-width colon and then the comment text.
        assertEquals("Lily：Nice spot", list.getAdapter().getItem(0));
        ((EditText) column.getChildAt(1)).setText("Me too");
        // The column's third child is the send button; clicking it after typing text leads to
        // login.
        column.getChildAt(2).performClick();

        assertEquals(VipLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
