/*
 * Serializable comment notice: comment and article ids as boxed Longs, an item id and a display
 * name. The two ids have getters and setters, itemId has only a getter and displayName has only a
 * setter.
 */
package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;

public class CommentMessage implements Serializable {
    /**
     * Boxed, so an absent id stays null; unboxing a null into a long throws NullPointerException.
     */
    public Long commentId;
    public Long articleId;
    public String itemId;
    public String displayName;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
