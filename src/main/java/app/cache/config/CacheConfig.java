/*
 * Supplies a file cache's root directory and the maximum number of items it holds.
 */
package app.cache.config;

import java.io.File;

public interface CacheConfig {

    /** 获取缓存存储的根目录 */
    File getRootDir();

    /** 获取此缓存最多容纳多少个项（每个文件一项） */
    int getMaxItems();

}
