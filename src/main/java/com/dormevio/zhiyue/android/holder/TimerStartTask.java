/*
 * Runnable that starts the holder's periodic report. It stores a new report task and a new timer
 * on the holder and schedules the task to run immediately and then every 8000 ms. Any exception is
 * only logged.
 */
package com.dormevio.zhiyue.android.holder;

import java.util.Timer;

import com.dormevio.zhiyue.android.utils.LogUtils2;

class TimerStartTask implements Runnable {

    private final SubjectArticleViewHolder owner;

    TimerStartTask(SubjectArticleViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.reportTask = owner.new ReportTimerTask();
            owner.timer = new Timer();
            owner.timer.schedule(owner.reportTask, 0, 8000);
        } catch (Exception e) {
            LogUtils2.d(owner.TAG, "e=" + e);
        }
    }
}
