package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppCountModifiedCache extends FileCache {
    public AppCountModifiedCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readAppCountModified(String str) throws IOException {
        return readFile(str + "_appCountModified");
    }

    /**
     * Blank content is skipped, so the existing "<id>_appCountModified" file is kept.
     */
    public void writeAppCountModified(String str, String str2) throws IOException {
        if (!StringUtils.isBlank(str2)) {
            writeFile(str2, str + "_appCountModified");
        }
    }
}
