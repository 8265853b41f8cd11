package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class CssCache extends FileCache {
    public CssCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * Uses the same name that writeCss writes, so the two must change together.
     */
    public File getCssFile() {
        return newFile("cutt_new.css");
    }

    public void writeCss(String str) throws IOException {
        if (!StringUtils.isBlank(str)) {
            writeFile(str, "cutt_new.css");
        }
    }
}
