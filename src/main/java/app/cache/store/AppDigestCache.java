/*
 * Keeps one text entry under the fixed name app_digest; reads return the stored file's text, and
 * blank content passed to the writer is ignored.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppDigestCache extends FileCache {
    public AppDigestCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readDigest() throws IOException {
        return readFile("app_digest");
    }

    public void writeDigest(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "app_digest");
        }
    }
}
