/*
 * Stores and loads a per-key text entry named the key plus _appCount in the file cache; writes of
 * blank content are skipped without error.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppCountCache extends FileCache {
    public AppCountCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readAppCount(String key) throws IOException {
        return readFile(key + "_appCount");
    }

    public void writeAppCount(String key, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, key + "_appCount");
        }
    }
}
