/*
 * Creates threads that all share the name given to the constructor, or take the default thread
 * name when that name is null.
 */
package app.draft.upload;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    public NamedThreadFactory(String sourceStoreId) {
        threadName = sourceStoreId;
    }

    @Override
    public Thread newThread(Runnable r) {
        if (threadName != null) {
            return new Thread(r, threadName);
        }
        return new Thread(r);
    }
}
