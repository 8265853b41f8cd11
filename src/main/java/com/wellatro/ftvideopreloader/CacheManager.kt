/*
 * Keeps the video-cache setup for the whole process: one ProxyConfig shared by a proxy server and
 * a VideoDownload worker, plus a listener list handed to that worker. The static init(context)
 * must run before instance is first read, because both the lazy instance and the constructor check
 * for the stored context. The proxy server is created on the first preload and replaced by
 * setConfig. getProxyUrl needs that server and throws while it is still null.
 */
package com.wellatro.ftvideopreloader

import android.content.Context
import app.core.videocache.ProxyCache
import app.videocache.ProxyConfig
import app.videocache.ProxyListener
import app.videocache.VideoLog
import com.danikula.videocache.HttpProxyCacheServer
import java.util.concurrent.CopyOnWriteArrayList

class CacheManager private constructor() {
    /**
     * This block is declared before config, so a missing context raises the explanatory
     * RuntimeException instead of the NullPointerException from appContext!! below.
     */
    init {
        checkContext()
    }

    private val videoCacheListeners: CopyOnWriteArrayList<ProxyListener> by lazy {
        CopyOnWriteArrayList()
    }
    private val download: VideoDownload by lazy {
        VideoDownload()
    }
    private var config: ProxyConfig = ProxyConfig.Builder(appContext!!).build()
    private var proxyServer: HttpProxyCacheServer? = null

    companion object {
        private var appContext: Context? = null
        /**
         * 获取单例 [CacheManager]
         */
        val instance: CacheManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            checkContext()
            CacheManager()
        }

        @JvmStatic
        fun init(context: Context) {
            // Stores the application context, so the singleton keeps a process-lifetime context
            // rather than the caller's component.
            appContext = context.applicationContext
        }

        private fun checkContext() {
            if (appContext == null) throw RuntimeException("请先调用初始化函数,确保context 不为空")
        }

        /**
         * 是否输出日志
         */
        fun setDebug(isDebug: Boolean) {
            VideoLog.setEnabled(isDebug)
        }
    }

    /**
     * 初始化代理服务器
     */
    fun initProxyCache() {
        checkContext()
        ProxyCache.init(appContext!!)
    }

    init {
        // Runs after the property initializers above, so the worker starts with the same config
        // object and the same listener list this manager keeps.
        download.setConfig(config)
        download.setVideoCacheListeners(videoCacheListeners)
    }

    /**
     * 创建代理服务器
     */
    fun createProxyServer(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(appContext)
            .cacheDirectory(config.cacheDir)
            .fileNameGenerator(config.nameGenerator)
            .diskUsage(config.diskUsage)
            .headerInjection(config.headerInjector)
            .build()
    }

    /**
     * 获取代理地址
     */
    fun getProxyUrl(url: String): String {
        // A URL that already counts as a proxy URL for the current config is returned unchanged.
        // Any other URL goes through the proxy server, which can hand back a file URL for a fully
        // cached video.
        return if (ProxyCache.isProxyUrl(url, config)) {
            url
        } else {
            val backUrl =proxyServer?.getProxyUrl(url)
            backUrl?:throw RuntimeException("HttpProxyCacheServer 没有初始化")
        }
    }


    /**
     * 设置缓存配置文件
     */
    fun setConfig(config: ProxyConfig) {
        // While any download is tracked, the call returns without applying the new config.
        if (download.hasPendingRequests()) {
            return
        }
        this.config = config
        try {
            // The old server is shut down before the new one is built. If building fails, the
            // exception is only printed and proxyServer stays null, so getProxyUrl throws until a
            // later preload recreates the server.
            proxyServer?.shutdown()
            proxyServer = null
            download.setConfig(config)
            proxyServer = createProxyServer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the downloads and deletes every cached video file.
     */
    fun clearAll() {
        download.cancelAll()
        // Only the current config's cacheDir is emptied.
        config.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * 资源释放
     */
    fun release() {
        download.cancelAll()
    }

    /**
     * 视频预加载
     * @param url 视频地址
     * @param callback 视频状态回调
     */
    fun preload(url: String, callback: ((status: Int, downloadLength: Long, isCached: Boolean) -> Unit)?) {
        // Creates the server on first use, because download calls getProxyUrl, which needs it.
        if (proxyServer == null) proxyServer = createProxyServer()
        download.download(url, callback)
    }

}
