/*
 * Submits one parameter list through the tracker's zhiyueModel.userNewCommit when the query runs,
 * for sendNewCommit. If the model is still null then, nothing is sent and result.result stays
 * unset.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.util.List;
import app.task.QueryTask;

class NewCommitTask extends QueryTask<ActionMessage> {
    final ActionTracker tracker;
    final List params;

    NewCommitTask(ActionTracker tracker, List params) {
        this.tracker = tracker;
        this.params = params;
    }

    @Override
    public void query(QueryTask<ActionMessage>.Result result) throws Exception {
        if (tracker.zhiyueModel != null) {
            result.result = tracker.zhiyueModel.userNewCommit(params);
        }
    }
}
