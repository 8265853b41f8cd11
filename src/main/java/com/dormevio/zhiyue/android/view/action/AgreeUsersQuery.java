/*
 * Background query behind AgreeUsersLoader that either reloads or extends a subject's user list
 * kept by the model's agree-users manager, filling the result object the callback receives.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import app.task.QueryTask;

class AgreeUsersQuery extends QueryTask<AgreeUsersMeta> {

    final AgreeUsersLoader owner;
    final boolean refresh;
    final boolean clearBefore;
    final String subjectId;

    AgreeUsersQuery(AgreeUsersLoader owner, boolean refresh,
                    boolean clearBefore, String subjectId)
    {
        this.owner = owner;
        this.refresh = refresh;
        this.clearBefore = clearBefore;
        this.subjectId = subjectId;
    }

    @Override
    public void query(Result result) throws Exception {
        // Refresh path: count is the size of the freshly loaded meta, or 0 when the load returned
        // null.
        if (refresh) {
            if (clearBefore)
                owner.zhiyueModel.getAgreeUsersManager()
                        .clearSubjectJoinUsers(subjectId);
            result.result = owner.zhiyueModel.getAgreeUsersManager()
                    .loadSubjectJoinUsersNew(subjectId, "20");
            result.count = result.result == null ? 0
                    : ((AgreeUsersMeta) result.result).size();
        } else {
            // Load-more path: count is whatever the load-more call returns, while result is the
            // manager's full meta for the subject, read after the load so it reflects the new
            // data.
            result.count = owner.zhiyueModel.getAgreeUsersManager()
                    .loadSubjectJoinUsersMore(subjectId, "20");
            result.result = owner.zhiyueModel.getAgreeUsersManager()
                    .getSubjectJoinUsersMeta(subjectId);
        }
    }

}
