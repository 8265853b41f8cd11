/*
 * Caches feed text in the single file feeds_new; writeFeeds returns that name after writing, or an
 * empty string when the content is blank and nothing was written.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class FeedsCache extends FileCache {
    public FeedsCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readFeeds() throws IOException {
        return readFile("feeds_new");
    }

    public String writeFeeds(String content) throws IOException {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        writeFile(content, "feeds_new");
        return "feeds_new";
    }
}
