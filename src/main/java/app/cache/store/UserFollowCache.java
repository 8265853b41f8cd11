package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class UserFollowCache extends FileCache {
    public UserFollowCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * ("u1","p2") gives "user_follow_u1_p2", a blank first part gives "user_follow_p2", and both
     * blank gives "user_follow_".
     */
    public final String buildKey(String str, String str2) {
        String str3 = "user_follow_";
        if (StringUtils.hasText(str)) {
            str3 = str3 + str + "_";
        }
        return StringUtils.hasText(str2) ? str3 + str2 : str3;
    }

    public String readFollow(String str, String str2) throws IOException {
        return readFile(buildKey(str, str2));
    }

    /**
     * Content is written without a blank check.
     */
    public void writeFollow(String str, String str2, String str3) throws IOException {
        writeFile(str3, buildKey(str, str2));
    }
}
