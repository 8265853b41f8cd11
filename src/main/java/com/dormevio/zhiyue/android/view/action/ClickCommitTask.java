/*
 * Submits one click-commit parameter list through the tracker's zhiyueModel.userClickCommit when
 * the query runs. If the tracker still has no model at that point, nothing is sent and
 * result.result stays unset.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.util.List;
import app.task.QueryTask;

class ClickCommitTask extends QueryTask<ActionMessage> {
    final ActionTracker tracker;
    final List params;

    ClickCommitTask(ActionTracker tracker, List params) {
        this.tracker = tracker;
        this.params = params;
    }

    @Override
    public void query(QueryTask<ActionMessage>.Result result) throws Exception {
        if (tracker.zhiyueModel != null) {
            result.result = tracker.zhiyueModel.userClickCommit(params);
        }
    }
}
