/*
 * Stores raw byte arrays as files named by key in the configured root directory. Reads resolve the
 * file through createFile and return null, logging a warning, when reading fails with IOException.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.AppLogger;
import app.util.FileUtils2;

import java.io.File;
import java.io.IOException;

public class ByteCache extends FileCache2 {
    public static final String logTag = "i.g.a.a.v.e.a.h";

    public ByteCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public byte[] readBytes(String key) {
        try {
            return FileUtils2.readBytes(createFile(key));
        } catch (IOException e) {
            AppLogger.logWarn(logTag, e.getMessage());
            return null;
        }
    }

    /** The stored file of this name, or null when none is stored yet. */
    public File getCachedFile(String fileName) throws IOException {
        File file = new File(getConfig().getRootDir(), fileName);
        return file.exists() ? file : null;
    }

    public boolean writeBytes(String key, byte[] bytes) {
        // trimCache(null) runs before each write; the return value is whatever
        // FileUtils2.writeBytes reports.
        trimCache(null);
        return FileUtils2.writeBytes(bytes, new File(getConfig().getRootDir(), key));
    }
}
