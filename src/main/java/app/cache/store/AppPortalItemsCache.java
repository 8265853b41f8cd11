/*
 * Holds a single text entry named appPortalItemsNew in the file cache; the writer skips blank
 * content, so an earlier stored copy survives an empty update.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppPortalItemsCache extends FileCache {
    public AppPortalItemsCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readItems() throws IOException {
        return readFile("appPortalItemsNew");
    }

    public void writeItems(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "appPortalItemsNew");
        }
    }
}
