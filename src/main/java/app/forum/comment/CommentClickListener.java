/*
 * Callback interface that receives the ArticleComment a user tapped.
 */
package app.forum.comment;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;

public interface CommentClickListener {
    void onCommentClick(ArticleComment comment);
}
