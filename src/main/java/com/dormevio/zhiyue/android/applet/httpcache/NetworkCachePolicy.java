package com.dormevio.zhiyue.android.applet.httpcache;

/**
 * 网络缓存加载策略
 */
public enum NetworkCachePolicy {
    /**
     * Declaration order fixes each constant's ordinal, from cache-only to remote-only.
     */
    onlyCache,          //加载缓存，不访问网络
    priorityCache,      //加载缓存，如果缓存不存在则访问网络
    cacheAndRemote,     //加载缓存，发起网络请求
    onlyRemote;         //直接请求最新的数据
}
