/*
 * Holds a text comment draft. It adds a share flag and a message type to the article, item, parent
 * comment and text fields kept by CommentDraft.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * A text comment.
 */
public class TextCommentDraft extends CommentDraft {
    public boolean share;
    public int msgType;

    public TextCommentDraft() {
    }

    public TextCommentDraft(long postTime, String articleId, String articleItemId, String commentId, String postText, boolean share, int msgType) {
        // Fills in COMMENT_TYPE_ARTICLE as the comment type, so any draft built through this
        // seven-argument form is an article comment.
        this(postTime, articleId, articleItemId, commentId, postText, share, msgType, COMMENT_TYPE_ARTICLE);
    }

    /** share: also share the article with the comment. */
    public TextCommentDraft(long postTime, String articleId, String articleItemId, String commentId, String postText, boolean share, int msgType, String commentType) {
        super(postTime, articleId, articleItemId, commentId, postText, commentType);
        this.share = share;
        this.msgType = msgType;
    }

    public boolean isShare() {
        return share;
    }

    public int getMsgType() {
        return msgType;
    }

    @Override
    public DraftType type() {
        return DraftType.text_comment;
    }

}
