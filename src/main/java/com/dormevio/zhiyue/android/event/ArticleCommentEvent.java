package com.dormevio.zhiyue.android.event;

/**
 * Posted when a comment on an article was made (added) or removed (deleted).
 */
public class ArticleCommentEvent {
    public final String articleId;
    public final String commentId;
    public final boolean deleted;
    public final boolean added;

    public ArticleCommentEvent(String articleId, String commentId, boolean deleted, boolean added) {
        this.articleId = articleId;
        this.commentId = commentId;
        this.deleted = deleted;
        this.added = added;
    }
}
