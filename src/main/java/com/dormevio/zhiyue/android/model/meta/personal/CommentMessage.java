package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;

public class CommentMessage implements Serializable {
    public String commentId;
    public String articleId;
    public String itemId;
    public String displayName;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
