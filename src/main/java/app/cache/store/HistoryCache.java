/*
 * Keeps text in the single file history; writeHistory returns that name after writing, or an empty
 * string when blank content means no write happened.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class HistoryCache extends FileCache {
    public HistoryCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readHistory() throws IOException {
        return readFile("history");
    }

    public String writeHistory(String content) throws IOException {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        writeFile(content, "history");
        return "history";
    }
}
