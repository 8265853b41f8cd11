package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class DeliveryBeanCache extends FileCache {
    public DeliveryBeanCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * There is no separator, so "12" gives "delivery_bean12".
     */
    public final String buildKey(String str) {
        return "delivery_bean" + str;
    }

    public String readBean(String str) throws IOException {
        return readFile(buildKey(str));
    }

    /**
     * Content comes first and the key part second. Blank content is skipped.
     */
    public void writeBean(String str, String str2) throws IOException {
        if (!StringUtils.isBlank(str)) {
            writeFile(str, buildKey(str2));
        }
    }
}
