package com.dormevio.zhiyue.android.data.comment;

import java.io.Serializable;

/**
 * One comment to post: who writes it, on what (the target type, e.g. "article", and its id),
 * the comment it replies to, the text, and when it was written (epoch milliseconds as text).
 */
public class CommentRequest implements Serializable {

    private final String userId;
    private final String targetType;
    private final String targetId;
    private final String replyCommentId;
    private final String text;
    private final String time;

    public CommentRequest(String userId, String targetType, String targetId, String replyCommentId,
                          String text, String time) {
        this.userId = userId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.replyCommentId = replyCommentId;
        this.text = text;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
