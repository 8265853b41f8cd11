package app.userhome;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the comment screen (CommentActivity) of one contribution: the comments shown first, the
 * user's and the article's stats, the item and article ids, whether commenting is blocked and
 * the stat entry the screen was reached from.
 */
public class ArticleCommentActivityLauncher {

    public static void launch(Activity activity, List<ArticleComment> comments, UserStat userStat, String itemId,
                              String articleId, ArticleStat stat, boolean blocked, int entry) {
        Intent intent = new Intent(activity, CommentActivity.class);
        if (comments != null) {
            intent.putExtra("comments", new ArrayList<>(comments));
        }
        intent.putExtra("userStat", userStat);
        intent.putExtra("itemId", itemId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("stat", stat);
        intent.putExtra("blocked", blocked);
        intent.putExtra("entry", entry);
        activity.startActivity(intent);
    }
}
