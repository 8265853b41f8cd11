package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

/**
 * Loads the job form through the activity's model. Failures are stored in holder.error and logged,
 * never rethrown.
 */
class JobFormLoader extends QueryTask<FormJobBvo> {

    final PostaJobActivity activity;

    JobFormLoader(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void query(QueryTask<FormJobBvo>.Result holder) throws Exception {
        try {
            holder.result = activity.zhiyueModel.welvivoFormJob();
        } catch (Exception e) {
            holder.error = e;
            LogUtils2.e("PostaJobActivity", "loadBenefits error ", e);
        }
    }
}
