/*
 * Caches like lists in user-like, or in key_user-like when a key is given, e.g. key 9 maps to
 * 9_user-like; only content with text is written.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class UserLikeCache extends FileCache {
    public UserLikeCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readLikes(String key) throws IOException {
        return readFile(StringUtils.isBlank(key) ? "user-like" : key + "_user-like");
    }

    public void writeLikes(String key, String content) throws IOException {
        if (StringUtils.hasText(content)) {
            writeFile(content, StringUtils.isBlank(key) ? "user-like" : key + "_user-like");
        }
    }
}
