/*
 * Base of the comment drafts. It adds the target article's id and item id, the replied-to comment
 * id, a comment type and an entry to Draft. name() is fixed to the comment label, and type() is
 * left to each subclass.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * A comment waiting to be sent: on which article and comment, and what kind.
 */
public abstract class CommentDraft extends Draft {
    public static final String COMMENT_TYPE_ARTICLE = "0";
    public String articleId;
    public String articleItemId;
    public String commentId;
    public String commentType;
    public String entry;

    /** The comment type of a comment on an article. */


    public CommentDraft() {
    }

    /**
     * entry is not a constructor argument; it stays null until setEntry is called. post_time and
     * postText go to the Draft constructor.
     */
    public CommentDraft(long postTime, String articleId, String articleItemId, String commentId, String postText, String commentType) {
        super(postTime, postText);
        this.articleId = articleId;
        this.articleItemId = articleItemId;
        this.commentId = commentId;
        this.commentType = commentType;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleItemId() {
        return articleItemId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    @Override
    public String name() {
        return "评论";
    }

}
