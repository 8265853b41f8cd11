/*
 * Groups listener interfaces for comment list events: the list changing, a comment being selected,
 * and a reply request with an id and text that also inherits selection.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;

public class CommentCallbacks {

    public interface OnCommentsChangedListener {
        void onCommentsChanged();
    }

    public interface OnCommentSelectedListener {
        void onCommentSelected(ArticleComment comment);
    }

    public interface ReplyListener extends OnCommentSelectedListener {

        /**
         * The listeners in this package call it with the comment id and the author's user name.
         */
        void onReply(String id, String text);
    }
}
