/*
 * Retry hook for the load-failed view: pressing retry reloads the job list from the first page.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class HotJobRefreshCallback implements LoadFailedHelper.RetryListener {

    final WelvivoHotJobActivity activity;

    HotJobRefreshCallback(WelvivoHotJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadJobs(true);
    }

}
