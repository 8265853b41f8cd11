/*
 * Caches text per key under delivery_bean followed directly by the key with no separator, so key 7
 * maps to delivery_bean7. Blank content is never written, and writeBean takes content before key.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class DeliveryBeanCache extends FileCache {
    public DeliveryBeanCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public final String buildKey(String key) {
        return "delivery_bean" + key;
    }

    public String readBean(String key) throws IOException {
        return readFile(buildKey(key));
    }

    public void writeBean(String content, String key) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, buildKey(key));
        }
    }
}
