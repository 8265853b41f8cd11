package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class ArticleReverseCache extends FileCache {
    public ArticleReverseCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public final String buildKey(String str) {
        return str + "_article_reverse";
    }

    /**
     * A blank id returns null without touching disk.
     */
    public String readReverse(String str) throws IOException {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        return readFile(buildKey(str));
    }

    /**
     * Unlike readReverse, the id is not checked here, only the content.
     */
    public void writeReverse(String str, String str2) throws IOException {
        if (!StringUtils.isBlank(str2)) {
            writeFile(str2, buildKey(str));
        }
    }
}
