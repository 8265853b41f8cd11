package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class UserLikeCache extends FileCache {
    public UserLikeCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * A blank id reads "user-like", otherwise "<id>_user-like". writeLikes must use the same rule.
     */
    public String readLikes(String str) throws IOException {
        return readFile(StringUtils.isBlank(str) ? "user-like" : str + "_user-like");
    }

    public void writeLikes(String str, String str2) throws IOException {
        // Only non-blank content is written.
        if (StringUtils.hasText(str2)) {
            writeFile(str2, StringUtils.isBlank(str) ? "user-like" : str + "_user-like");
        }
    }
}
