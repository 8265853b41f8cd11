package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import app.task.QueryTask;

/**
 * Likes a comment or takes the like back (state 0 likes, 1 cancels) in the background; the
 * callback gets the server's answer.
 */
public class CommentAgreeTask {
    final ZhiyueModel zhiyueModel;

    public CommentAgreeTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void agree(final String commentId, final int state, final String areaId,
                      QueryTask.QueryCallback<Object> callback) {
        new QueryTask<Object>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = zhiyueModel.likeComment(commentId, state, areaId);
            }
        }.setCallback(callback).execute();
    }

    public void submit(String commentId, int state, String areaId, QueryTask.QueryCallback<Object> callback) {
        agree(commentId, state, areaId, callback);
    }
}
