package com.wellatro.framework.mobile.chartlet.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The pool the sticker rendering runs on beside the face detection of the next frame.
 */
public final class FutureThreadPool {

    private static final FutureThreadPool INSTANCE = new FutureThreadPool();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private FutureThreadPool() {
    }

    public static FutureThreadPool getInstance() {
        return INSTANCE;
    }

    public <T> Future<T> executeTask(Callable<T> task) {
        return executor.submit(task);
    }
}
