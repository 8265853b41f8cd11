/*
 * Serializable wrapper holding one CommentBvo, the payload carried by ActionCommentAccept; it has
 * no logic.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;

import java.io.Serializable;

public class ActionCommentAcceptData implements Serializable{
    public CommentBvo comment;

    public CommentBvo getComment() {
        return comment;
    }

    public void setComment(CommentBvo comment) {
        this.comment = comment;
    }
}
