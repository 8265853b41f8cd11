/*
 * Reads and writes a per-key text entry named the key plus _appCountModified in the cache
 * directory; blank content is never written, so an earlier file is left as it was.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppCountModifiedCache extends FileCache {
    public AppCountModifiedCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readAppCountModified(String key) throws IOException {
        return readFile(key + "_appCountModified");
    }

    public void writeAppCountModified(String key, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, key + "_appCountModified");
        }
    }
}
