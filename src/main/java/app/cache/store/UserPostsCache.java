package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class UserPostsCache extends FileCache {
    public UserPostsCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * A blank id reads "user-posts", otherwise "<id>_user-posts". writePosts must use the same
     * rule.
     */
    public String readPosts(String str) throws IOException {
        return readFile(StringUtils.isBlank(str) ? "user-posts" : str + "_user-posts");
    }

    public void writePosts(String str, String str2) throws IOException {
        // Only non-blank content is written.
        if (StringUtils.hasText(str2)) {
            writeFile(str2, StringUtils.isBlank(str) ? "user-posts" : str + "_user-posts");
        }
    }
}
