package com.dormevio.zhiyue.android.event;

/**
 * Posted when an article's likes and comments changed, so the rows showing it can update their
 * counts (and mark the new like or comment).
 */
public class ArticleStatEvent {
    private final String itemId;
    private final String articleId;
    private final int agrees;
    private final int comments;
    private final boolean newAgree;
    private final boolean newComment;

    public ArticleStatEvent(String itemId, String articleId, int agrees, int comments, boolean newAgree,
                            boolean newComment) {
        this.itemId = itemId;
        this.articleId = articleId;
        this.agrees = agrees;
        this.comments = comments;
        this.newAgree = newAgree;
        this.newComment = newComment;
    }

    public String getItemId() {
        return itemId;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getAgrees() {
        return agrees;
    }

    public int getComments() {
        return comments;
    }

    public boolean hasNewAgree() {
        return newAgree;
    }

    public boolean hasNewComment() {
        return newComment;
    }
}
