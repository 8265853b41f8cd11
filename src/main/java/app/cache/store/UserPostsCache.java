/*
 * Caches a user's posts in userId_user-posts, falling back to user-posts for a blank id, e.g. id 5
 * maps to 5_user-posts; content without text is never written.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class UserPostsCache extends FileCache {
    public UserPostsCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readPosts(String userId) throws IOException {
        return readFile(StringUtils.isBlank(userId) ? "user-posts" : userId + "_user-posts");
    }

    public void writePosts(String userId, String content) throws IOException {
        if (StringUtils.hasText(content)) {
            writeFile(content, StringUtils.isBlank(userId) ? "user-posts" : userId + "_user-posts");
        }
    }
}
