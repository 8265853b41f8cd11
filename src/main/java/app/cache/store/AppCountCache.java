package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class AppCountCache extends FileCache {
    public AppCountCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readAppCount(String str) throws IOException {
        return readFile(str + "_appCount");
    }

    /**
     * Blank content is skipped, so the previous "<id>_appCount" file stays in place.
     */
    public void writeAppCount(String str, String str2) throws IOException {
        if (!StringUtils.isBlank(str2)) {
            writeFile(str2, str + "_appCount");
        }
    }
}
