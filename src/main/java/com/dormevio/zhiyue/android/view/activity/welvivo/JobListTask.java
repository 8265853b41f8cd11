/*
 * Background query for one page of jobs. A refresh resets activity.defaultText to "0" so the
 * request starts from the first cursor. Otherwise it sends the cursor left by
 * JobListResultCallback. Errors are stored in queryResult.error instead of being thrown.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

class JobListTask extends QueryTask<MixFeedBvo> {

    final boolean refresh;
    final WelvivoHotJobActivity activity;

    JobListTask(WelvivoHotJobActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void query(QueryTask<MixFeedBvo>.Result queryResult) throws Exception {
        try {
            if (refresh) {
                activity.defaultText = "0";
            }
            queryResult.result = activity.zhiyueModel.welvivoJobItems(activity.type, "-1", activity.lbs,activity.cateId, activity.defaultText);
            // The log list is cleared only after a successful fetch, because an exception skips
            // this line.
            activity.zhiyueModel.cleanJobSecondaryPageDsLogList();
        } catch (Exception e) {
            queryResult.error = e;
            LogUtils2.e("WelvivoHotJobActivity", "getList error ", e);
        }
    }
}
