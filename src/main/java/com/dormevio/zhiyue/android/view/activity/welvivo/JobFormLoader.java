package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.action.AsyncQuery;

/**
 * Loads the job form through the activity's model. Failures are stored in holder.e and logged,
 * never rethrown.
 */
class JobFormLoader extends AsyncQuery<FormJobBvo> {

    final PostaJobActivity activity;

    JobFormLoader(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQuery<FormJobBvo>.Result holder) throws Exception {
        try {
            holder.result = activity.zhiyueModel.welvivoFormJob();
        } catch (Exception e) {
            holder.e = e;
            LogUtils2.e("PostaJobActivity", "loadBenefits error ", e);
        }
    }
}
