/*
 * Adds a typed data payload holding a comment to the VoActionResult fields; data stays null until
 * set.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;

import java.io.Serializable;

public class ActionCommentAccept extends VoActionResult implements Serializable{

    public ActionCommentAcceptData data;

    public ActionCommentAcceptData getData() {
        return data;
    }

    public void setData(ActionCommentAcceptData data) {
        this.data = data;
    }
}
