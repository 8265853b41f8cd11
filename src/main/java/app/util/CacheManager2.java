package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps serializable objects (list pages, cards, startup data) on disk under a key, so a screen
 * can show its last content before it is loaded again. Only Serializable values can be kept (a
 * failed write leaves no entry); a missing or unreadable entry reads as
 * null.
 */
public class CacheManager2 {

    private static volatile CacheManager2 instance;

    private final File dir;

    private CacheManager2(Context context) {
        dir = new File(context.getCacheDir(), "object_cache");
    }

    public static CacheManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager2.class) {
                if (instance == null) {
                    instance = new CacheManager2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private File file(String key) {
        return new File(dir, HashUtils.hash(key));
    }

    public synchronized void put(String key, Object value) {
        if (key == null) {
            return;
        }
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            file.delete();
            AppLogger.logWarning("CacheManager2", "put " + key + " error ", e);
        }
    }

    public synchronized Object get(String key) {
        if (key == null) {
            return null;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            AppLogger.logWarning("CacheManager2", "get " + key + " error ", e);
            return null;
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public void putObjectList(String key, List<?> list) {
        put(key, list == null ? null : new ArrayList<Object>(list));
    }

    /** The stored list, or null when there is none. */
    @SuppressWarnings("unchecked")
    public List<Object> getObjectList(String key) {
        Object value = get(key);
        return value instanceof List ? (List<Object>) value : null;
    }
}
