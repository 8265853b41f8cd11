package com.imagepicker.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The picker's background thread: media scans run on it one after another. */
public class CommonExecutor {

    private static final CommonExecutor INSTANCE = new CommonExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CommonExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
