package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.util.List;

/**
 * Sends one click-commit parameter list through the tracker's model.
 */
class ClickCommitTask extends AsyncQuery<ActionMessage> {
    final ActionTracker tracker;
    final List params;

    ClickCommitTask(ActionTracker tracker, List params) {
        this.tracker = tracker;
        this.params = params;
    }

    @Override
    protected void query(AsyncQuery<ActionMessage>.Result result) throws Exception {
        // The field is read when the query runs, so a model filled in after construction is used.
        // If it is still null, nothing is sent and result stays unset.
        if (tracker.zhiyueModel != null) {
            result.result = tracker.zhiyueModel.userClickCommit(params);
        }
    }
}
