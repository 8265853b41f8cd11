package com.dormevio.zhiyue.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next without putting them into an Intent: put() keeps an
 * object under a new key, which the Intent carries, and peek() gives it back.
 */
public class ZhiyueBundle {

    private static final ZhiyueBundle INSTANCE = new ZhiyueBundle();

    private final Map<Long, Object> values = new HashMap<>();
    private long lastKey;

    public static ZhiyueBundle getInstance() {
        return INSTANCE;
    }

    /** Keeps value and returns its key. */
    public synchronized long put(Object value) {
        lastKey++;
        values.put(lastKey, value);
        return lastKey;
    }

    /** The object kept under key, or null; it stays kept. */
    public synchronized Object peek(long key) {
        return values.get(key);
    }

    /** The object kept under key, or null; it is no longer kept. */
    public synchronized Object take(long key) {
        return values.remove(key);
    }
}
