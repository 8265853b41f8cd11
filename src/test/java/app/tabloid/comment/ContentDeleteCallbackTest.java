/*
 * Checks that the delete callback built from a comment's menu removes that comment from the talk
 * screen's list. The talk screen is opened with its three id extras, and its adapter is given a
 * one-comment list. The callback chain is built from a span that wraps that adapter and comment,
 * and then handle is called.
 */
package app.tabloid.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidCommentTalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContentDeleteCallbackTest {

    /** Deleting the only comment of a talk removes it from the talk's list. */
    @Test
    public void deletingTheLastCommentOfATalkRemovesIt() {
        // The extras give the comment, article and article item ids the talk screen opens for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabloidCommentTalkActivity.class)
                .putExtra("TABLOID_TALK_COMMENT_ID", "5")
                .putExtra("TABLOID_TALK_ARTICLE_ID", "7")
                .putExtra("TABLOID_TALK_ARTICLE_ITEM_ID", "8");
        TabloidCommentTalkActivity activity = Robolectric.buildActivity(TabloidCommentTalkActivity.class, intent).setup().get();
        // Drains the main looper so setup work has run before the test replaces the adapter's
        // data.
        shadowOf(Looper.getMainLooper()).idle();
        ArticleComment comment = new ArticleComment();
        // The list must be a mutable ArrayList, because the list from Arrays.asList has a fixed
        // size and cannot shrink when the comment is removed.
        activity.commentAdapter.setData(new ArrayList<>(Arrays.asList(comment)));

        // The callback reaches the adapter through a menu listener and a span that holds both the
        // adapter and the comment. handle gets a null first argument and a message with code 0.
        new ContentDeleteCallback(new ContentMenuListener(new CommentContentSpan(activity.commentAdapter, comment)))
                .handle(null, new ActionMessage(0, ""));

        // An empty list shows the one comment was removed.
        assertTrue(activity.commentAdapter.getData().isEmpty());
    }
}
