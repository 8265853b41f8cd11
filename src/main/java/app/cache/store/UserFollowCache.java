/*
 * Caches follow lists per user and list type in files named by buildKey; writeFollow writes
 * content without a blank check.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class UserFollowCache extends FileCache {
    public UserFollowCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * Blank parts are dropped: (u1, fans) gives user_follow_u1_fans, (null, fans) gives
     * user_follow_fans, and both blank give user_follow_.
     */
    public final String buildKey(String userId, String listType) {
        String key = "user_follow_";
        if (StringUtils.hasText(userId)) {
            key = key + userId + "_";
        }
        return StringUtils.hasText(listType) ? key + listType : key;
    }

    public String readFollow(String userId, String listType) throws IOException {
        return readFile(buildKey(userId, listType));
    }

    public void writeFollow(String userId, String listType, String content) throws IOException {
        writeFile(content, buildKey(userId, listType));
    }
}
