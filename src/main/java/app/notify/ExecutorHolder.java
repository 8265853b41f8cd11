/*
 * Holds one process-wide single-thread executor, created on first request, so the tasks submitted
 * through it run one at a time in submission order.
 */
package app.notify;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    public static ExecutorHolder instance = new ExecutorHolder();

    public ExecutorService executor;

    public static ExecutorHolder getInstance() {
        if (instance == null) instance = new ExecutorHolder();
        return instance;
    }

    public ExecutorService getExecutor() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        return executor;
    }
}
