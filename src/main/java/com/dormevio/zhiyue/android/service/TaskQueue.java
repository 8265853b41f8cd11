package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.utils.LogUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.draft.upload.NamedThreadFactory;

/**
 * Runs tasks one after another on a single background thread, in the order they were added. A
 * task that throws is logged and does not stop the ones after it.
 */
public class TaskQueue {
    private static final String TAG = "TaskQueue";

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(TAG));

    public void addTask(final Runnable task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    LogUtils2.e(TAG, "task failed", e);
                }
            }
        });
    }

    /** Stops taking tasks; those already added still run. */
    public void shutdown() {
        executor.shutdown();
    }
}
