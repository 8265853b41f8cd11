package app.core.videocache

import android.content.Context
import app.videocache.ProxyConfig
import java.io.File

/**
 * Tells the video proxy's addresses from the sources: a URL the local proxy server gives out
 * (loopback host) or a file already in the video cache needs no proxying again.
 */
object ProxyCache {

    private const val LOOPBACK_PREFIX = "http://127.0.0.1"

    var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun isProxyUrl(url: String?, config: ProxyConfig?): Boolean {
        if (url == null) {
            return false
        }
        if (url.startsWith(LOOPBACK_PREFIX)) {
            return true
        }
        if (url.startsWith("file://") && config?.cacheDir != null) {
            return File(url.removePrefix("file://")).absolutePath.startsWith(config.cacheDir.absolutePath)
        }
        return false
    }
}
