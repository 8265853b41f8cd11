/*
 * Keeps one text entry per article id, named the id followed by _article_reverse; reading with a
 * blank id returns null without touching the file system.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class ArticleReverseCache extends FileCache {
    public ArticleReverseCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public final String buildKey(String articleId) {
        return articleId + "_article_reverse";
    }

    public String readReverse(String articleId) throws IOException {
        if (StringUtils.isBlank(articleId)) {
            return null;
        }
        return readFile(buildKey(articleId));
    }

    /**
     * Only content is checked here, not articleId, so the name is built from whatever id is
     * passed.
     */
    public void writeReverse(String articleId, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, buildKey(articleId));
        }
    }
}
