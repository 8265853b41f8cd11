/*
 * A FileCache built with no config, so it has no storage directory.
 */
package app.cache.store;

/**
 * 无存储配置的空缓存
 */
public class EmptyCache extends FileCache {

    protected EmptyCache() {
        super(null);
    }

}
