/*
 * Deletes the comment given at construction by running zhiyueModel.userRemoveComment inside a
 * QueryTask. It hands either the exception or the returned ActionMessage to a DeleteCallback.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import app.task.QueryTask;

/**
 * Deletes one of the user's comments in the background; the callback gets the server's answer.
 */
public class CommentDeleteTask {

    public interface DeleteCallback {
        void handle(Exception e, ActionMessage result);
    }

    private final ZhiyueModel zhiyueModel;
    private final String commentId;

    public CommentDeleteTask(ZhiyueModel zhiyueModel, String commentId) {
        this.zhiyueModel = zhiyueModel;
        this.commentId = commentId;
    }

    public void delete(final DeleteCallback callback) {
        new QueryTask<ActionMessage>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = zhiyueModel.userRemoveComment(commentId);
            }
        }.setCallback(callback == null ? null : new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                callback.handle(e, result);
            }
        }).execute();
    }
}
