package com.wellatro.framework.mobile.insight.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the insight requests (blocking HTTP) off the calling thread.
 */
public final class HttpTaskManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpTaskManager() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
