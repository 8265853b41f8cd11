package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

/**
 * Saves the job in the background. A failure is stored in queryResult.error instead of being thrown,
 * so the callback receives it as its exception argument.
 */
class JobSaveTask extends QueryTask<CommonResponseWrapper<String>> {
    final PostaJobActivity activity;
    final JobBvo jobBvo;

    JobSaveTask(PostaJobActivity activity, JobBvo jobBvo) {
        this.activity = activity;
        this.jobBvo = jobBvo;
    }

    @Override
    public void query(QueryTask<CommonResponseWrapper<String>>.Result queryResult) throws Exception {
        try {
            queryResult.result = activity.zhiyueModel.welvivoJobSave(jobBvo);
        } catch (Exception e) {
            queryResult.error = e;
            LogUtils2.e("PostaJobActivity", "doPost error ", e);
        }
    }
}
