/*
 * Holds a comment draft with images, a message type and a string of mentioned user ids, on top of
 * the fields kept by CommentDraft.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.util.List;

/**
 * A comment with images.
 */
public class TextImageCommentDraft extends CommentDraft {
    public String atUserIds;
    public List<ImageDraftImpl> images;
    public int msgType;

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    /**
     * Leaves images null rather than empty, so readers of getImages() must allow for null.
     */
    public TextImageCommentDraft() {
    }

    public TextImageCommentDraft(long postTime, String articleId, String articleItemId, String commentId, String postText, List<ImageDraftImpl> images, int msgType, String commentType) {
        super(postTime, articleId, articleItemId, commentId, postText, commentType);
        // The caller's list is stored as given, not copied. Later changes to that list show up
        // here, and null stays null.
        this.images = images;
        this.msgType = msgType;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public DraftType type() {
        return DraftType.text_image_comment;
    }

}
