/*
 * Keeps a stylesheet in the cache file cutt_new.css, exposed as a File through newFile for direct
 * use; blank content passed to writeCss is ignored.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class CssCache extends FileCache {
    public CssCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public File getCssFile() {
        return newFile("cutt_new.css");
    }

    public void writeCss(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "cutt_new.css");
        }
    }
}
