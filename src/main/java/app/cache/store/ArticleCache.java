/*
 * Caches article text in files whose names buildKey assembles from up to four parts, plus a
 * separate list entry. Read, write and remove all go through the same buildKey, so a stored
 * article is found again only with the same four arguments.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class ArticleCache extends FileCache {
    public ArticleCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * Joins the parts with underscores and drops a blank subPage or subKey; a blank key leaves the
     * name starting with the underscore, e.g. (k, 12, 2, a) gives k_12_2_a and (null, 12, null,
     * null) gives _12.
     */
    public final String buildKey(String key, String id, String subPage, String subKey) {
        String prefix = StringUtils.hasText(key) ? "" + key : "";
        String fileKey = prefix + "_" + id;
        if (StringUtils.hasText(subPage)) {
            fileKey = fileKey + "_" + subPage;
        }
        return StringUtils.hasText(subKey) ? fileKey + "_" + subKey : fileKey;
    }

    public String readArticle(String key, String id, String subPage, String subKey) throws IOException {
        return readFile(buildKey(key, id, subPage, subKey));
    }

    public String readList() throws IOException {
        return readFile("list");
    }

    public void removeArticle(String key, String id, String subPage, String subKey) throws IOException {
        if (!StringUtils.isBlank(id)) {
            deleteFile(buildKey(key, id, subPage, subKey));
        }
    }

    /**
     * The second argument is the content. The key is built from key, id, subPage and subKey, and both content and id
     * must be non-blank.
     */
    public void writeArticle(String key, String content, String id, String subPage, String subKey) throws IOException {
        if (!StringUtils.isBlank(content) && !StringUtils.isBlank(id)) {
            writeFile(content, buildKey(key, id, subPage, subKey));
        }
    }

    public void writeList(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "list");
        }
    }
}
