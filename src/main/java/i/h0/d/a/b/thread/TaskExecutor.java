/*
 * Queues background work on one lazily built pool of two threads that every caller shares through
 * the static execute and getExecutor methods; INSTANCE carries no state of its own.
 */
package i.h0.d.a.b.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public volatile static ExecutorService executor;

    public static final TaskExecutor INSTANCE = new TaskExecutor();

    /** The one instance, for callers that keep the executor in a field; it runs on the shared pool. */
    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable command) {
        getExecutor().execute(command);
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            // The second null test under the lock, with the volatile field, keeps two racing
            // threads from each building a pool.
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    // Core and maximum size are both 2 over an unbounded queue, so surplus tasks
                    // wait in order and are never rejected for capacity.
                    executor = new ThreadPoolExecutor(2, 2, 0L,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("yd_md_upload_thread"));
                }
            }
        }
        return executor;
    }

    public static class NamedThreadFactory implements ThreadFactory {

        public final String threadName;

        public NamedThreadFactory(String threadName) {
            this.threadName = threadName;
        }

        @Override
        public Thread newThread(Runnable run) {
            return new Thread(run, threadName);
        }
    }
}
