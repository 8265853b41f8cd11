package com.dormevio.zhiyue.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Objects kept on disk under a key (one file each, in a folder of the app's cache), so a screen
 * can show what it had before the network answers. A store opened with limits drops its oldest
 * entries when it holds more bytes or entries than allowed.
 */
public class AppSettingsManager {
    private static AppSettingsManager defaultStore;

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private AppSettingsManager(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        dir.mkdirs();
    }

    /** The app's shared store (in the cache folder, without limits). */
    public static synchronized AppSettingsManager get(Context context) {
        if (defaultStore == null) {
            defaultStore = new AppSettingsManager(new File(context.getCacheDir(), "AppSettingsManager"),
                    Long.MAX_VALUE, Integer.MAX_VALUE);
        }
        return defaultStore;
    }

    /** A store in dir holding at most maxSize bytes and maxCount entries. */
    public static AppSettingsManager open(File dir, long maxSize, int maxCount) {
        return new AppSettingsManager(dir, maxSize, maxCount);
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public synchronized void put(String key, Serializable value) {
        if (key == null) {
            return;
        }
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(key);
            out.writeObject(value);
        } catch (Exception e) {
            file.delete();
            LogUtils2.e("AppSettingsManager", "put failed: " + key, e);
            return;
        }
        trim();
    }

    /** What was put under key; null when nothing is (or it can no longer be read). */
    public synchronized Object get(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object storedKey = in.readObject();
            return key.equals(storedKey) ? in.readObject() : null;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public void putObjectList(String key, List<?> list) {
        put(key, list == null ? null : new ArrayList<Object>(list));
    }

    @SuppressWarnings("unchecked")
    public List<Object> getObjectList(String key) {
        Object value = get(key);
        return value instanceof List ? (List<Object>) value : null;
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= maxSize && files.length <= maxCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        for (File file : files) {
            if (size <= maxSize && count <= maxCount) {
                break;
            }
            size -= file.length();
            count--;
            file.delete();
        }
    }
}
