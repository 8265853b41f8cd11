/*
 * Starts the activity's periodic report job: when run, it stores a new ReportTask and a new Timer
 * on the activity and schedules the task on that timer.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.utils.LogUtils2;

import java.util.Timer;

class AutoRefreshTask implements Runnable {
    final WelvivoHotJobActivity activity;

    AutoRefreshTask(WelvivoHotJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.reportTask = activity. new ReportTask();
            activity.timer = new Timer();
            // A delay of 0 fires the first report at once, and the period of 8000 ms repeats it
            // every 8 seconds.
            activity.timer.schedule(activity.reportTask, 0, 8000);
        } catch (Exception e) {
            LogUtils2.d("WelvivoHotJobActivity", "Runnable task error ", e);
        }
    }
}
