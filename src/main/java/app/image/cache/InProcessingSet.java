/*
 * Lets only one thread work on a given key at a time. tryStart claims a key by storing a fresh
 * monitor object for it under lock. Other threads asking for the same key wait on that monitor
 * until finish removes it and notifies them, and then get false. A true return obliges the caller
 * to call finish, or waiters stay blocked.
 */
package app.image.cache;

import app.util.AppLogger;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class InProcessingSet<T> {

    public ConcurrentHashMap<T, Object> processing = new ConcurrentHashMap<>();
    public final Object lock = new Object();

    public void finish(T processKey) {
        Object lock = processing.remove(processKey);

        if (lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public HashSet<T> getProcessingKeys() {
        synchronized (lock) {
            return new HashSet<>(((AbstractMap<T, Object>) processing).keySet());
        }
    }

    public boolean tryStart(T key) {
        synchronized (lock) {
            if (processing.get(key) == null) {
                processing.put(key, new Object());
                return true;
            }
        }
        awaitFinish(key);
        return false;
    }

    public void awaitFinish(T key) {
        try {
            while (true) {
                final Object lock = processing.get(key);
                if (lock == null)
                    break;

                synchronized (lock) {
                    try {
                        // Checking the map again while holding the monitor means a finish that ran
                        // between get and synchronized is not missed. The outer loop also copes
                        // with a new claim on the same key.
                        if (processing.get(key) == lock)
                            lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("InProcessingSet", "waitUntillNotInprocess error ", e);
        }
    }
}
