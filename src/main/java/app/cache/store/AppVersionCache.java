/*
 * Keeps one text entry under the fixed name app_version; reads return the stored text, and blank
 * content handed to the writer is dropped without error.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppVersionCache extends FileCache {
    public AppVersionCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readVersion() throws IOException {
        return readFile("app_version");
    }

    public void writeVersion(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "app_version");
        }
    }
}
