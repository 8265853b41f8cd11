/*
 * Turns a URL into a stream of its cached file: openInputStream checks the file named by the URL's
 * hash and, when it is missing or empty, has download write it through the callback. Downloads are
 * written to a ".tmp" file and renamed only on success. pauseWork and resumeWork share pauseLock
 * with download. Without a callback set, nothing is downloaded and uncached URLs give null.
 */
package app.image.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.AppLogger;

/**
 * Image files on disk, one per URL (the URL's hash + ".jpg", as ImageWorker names them). A URL
 * not yet on disk is downloaded through the callback; downloads wait while the work is paused.
 */
public class DiskCache {
    public final File cacheDir;
    public ImageCallback callback;
    public boolean paused = false;
    public final Object pauseLock = new Object();

    public DiskCache(Context context) {
        this(ImageCacheUtils.getDiskCacheDir(context, "images"));
    }

    public DiskCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public File getFile(String url) {
        return new File(cacheDir, ImageCacheUtils.hashKeyForDisk(url) + ".jpg");
    }

    /** The file's stream, downloading it first when needed; null when it cannot be had. */
    public FileInputStream openInputStream(String url) {
        File file = getFile(url);
        // A zero-length file counts as missing, so an earlier empty write is downloaded again.
        if ((!file.exists() || file.length() == 0) && !download(url, file)) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public boolean download(String url, File file) {
        if (callback == null) {
            return false;
        }
        synchronized (pauseLock) {
            // The loop re-checks the flag after each wake-up; an interrupt gives up the download
            // and answers false.
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        cacheReady();
        // Writing beside the target and renaming afterwards means a half-written download is never
        // opened as the cached file.
        File tmp = new File(file.getPath() + ".tmp");
        boolean ok;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            ok = callback.downloadUrlToStream(url, out);
        } catch (IOException e) {
            AppLogger.logWarn("DiskCache", "download failed " + url);
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failed close may have lost unwritten bytes, so the download counts as
                    // failed.
                    ok = false;
                }
            }
        }
        // An empty result or a failed rename also fails, and the temporary file is deleted.
        if (ok && tmp.length() > 0 && tmp.renameTo(file)) {
            return true;
        }
        tmp.delete();
        return false;
    }

    public void pauseWork() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeWork() {
        synchronized (pauseLock) {
            paused = false;
            // Wakes every download waiting in download, not just one.
            pauseLock.notifyAll();
        }
    }

    public void clearCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public void cacheReady() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
