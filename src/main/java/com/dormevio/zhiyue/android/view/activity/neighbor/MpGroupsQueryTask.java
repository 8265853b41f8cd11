/*
 * Background query that fetches group entries for the given userIds string from the activity's
 * zhiyueModel. The response map goes into the task result.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

import java.util.Map;

class MpGroupsQueryTask extends QueryTask<CommonResponseWrapper<Map<String, MpGroupsItem>>> {
    final FilterConversationListActivity activity;
    final String userIds;

    MpGroupsQueryTask(FilterConversationListActivity activity, String userIds) {
        this.activity = activity;
        this.userIds = userIds;
    }

    @Override
    public void query(QueryTask<CommonResponseWrapper<Map<String, MpGroupsItem>>>.Result queryResult) throws Exception {
        // A failure is caught and stored in queryResult.error, so the error travels in the result
        // instead of leaving query.
        try {
            // On failure, result stays unset, and the exception is both stored and logged.
            queryResult.result = this.activity.zhiyueModel.getMpGroups(this.userIds);
        } catch (Exception e) {
            queryResult.error = e;
            LogUtils2.e("ConversationListActivity", "loadWelvivoMpGroups error ", e);
        }

    }
}
