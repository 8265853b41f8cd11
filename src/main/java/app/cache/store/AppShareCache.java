/*
 * Keeps one text entry under the fixed name app_share_app; reading returns the stored text, and
 * writing ignores blank content, leaving any earlier file as it was.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppShareCache extends FileCache {
    public AppShareCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readShare() throws IOException {
        return readFile("app_share_app");
    }

    public void writeShare(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "app_share_app");
        }
    }
}
