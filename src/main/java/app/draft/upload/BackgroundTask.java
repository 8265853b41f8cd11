/*
 * Runnable base that lowers the running thread to background priority and then hands control to
 * the subclass's runTask.
 */
package app.draft.upload;

import android.os.Process;

/**
 * 封装了后台线程，需要调整线程的优先级。
 */
public abstract class BackgroundTask implements Runnable {

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runTask();
    }

    /**
     * 启动任务，在后台线程中执行。
     */
    public abstract void runTask();

}
