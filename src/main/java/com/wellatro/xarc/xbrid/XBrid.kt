/*
 * Keeps a process-wide pool of XWebView instances keyed by their instanceId. It hands out idle
 * views and marks them busy, then takes them back as idle or drops them once the pool is larger
 * than the configured limit. init must run first: it stores the AppConfig in the shared registry
 * whose logger every other method reads, records the limit and starts a resource version check.
 * Each view handed out by obtainView has its interceptors cleared and its callbacks rewired to
 * this object, so JS service calls pass through serviceInvokeHandler to every registered listener,
 * while postEvent sends native events to one view or to all cached ones.
 */
package com.wellatro.xarc.xbrid

import android.content.Context
import app.router.model.AppConfig
import app.router.model.ConfigRegistryHolder
import app.router.model.JsActionHandler
import app.router.model.JsHandler
import app.router.model.JsResponse
import app.router.model.ResourceManagerHolder
import app.router.model.RouteDescriptor
import kotlin.LazyThreadSafetyMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class XBrid {
    private val tag = "xbrid"
    /**
     * recycleView compares the cache size against this limit; it stays 0 until init runs, so
     * before then any recycled view is dropped whenever the cache is non-empty.
     */
    private var maxCachedViews: Int = 0
    enum class Status {
        idle, busy
    }

    inner class ViewState(val webView: XWebView, val identifier: String) {
        var status: Status = Status.idle
    }

    private val viewCache = ConcurrentHashMap<String, ViewState>()
    private val serviceInvokeListeners = CopyOnWriteArrayList<JsHandler>()

    /**
     * Forwards only calls from views still present in viewCache; the identifier falls back to an
     * empty string when unset.
     */
    private val serviceInvokeHandler = object : JsHandler {
        override fun handle(identifier: String, xWebView: XWebView, request: RouteDescriptor, response: JsResponse) {
            // 判断是否当前webview请求的service
            if (viewCache[xWebView.instanceId] != null) {
                serviceInvokeListeners.forEach {
                    it.handle(xWebView.identifier ?: "", xWebView, request, response)
                }
            }
        }
    }

    private var xpageInvokeListener: JsActionHandler? = null

    companion object {
        /**
         * SYNCHRONIZED builds the single instance once, even when several threads call getInstance
         * first at the same time.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { XBrid() }

        @JvmStatic
        fun getInstance(): XBrid {
            return instanceLazy.value
        }
    }

    /**
     * Must run before the other methods, because their logging reads the registry value set here;
     * the version check callback is empty, so nothing waits on its result.
     */
    fun init(app: AppConfig, maxCachedViews: Int) {
        ConfigRegistryHolder.getRegistry().value = app
        this.maxCachedViews = maxCachedViews
        ConfigRegistryHolder.getRegistry().value.logger?.d(tag, "init($app, $maxCachedViews)", null)
        ResourceManagerHolder.getInstance().checkVersion { }
    }

    /**
     * A non-null view gets the event alone; with null, every cached view gets it, whether busy or
     * idle.
     */
    fun postEvent(eventName: String, data: Any?, view: XWebView?) {
        ConfigRegistryHolder.getRegistry().value.logger?.d(tag, "post event($eventName, $data) to ($view)", null)
        if (view != null) {
            view.postEventToJs(eventName, data)
        } else {
            viewCache.forEach { (_, v) ->
                v.webView.postEventToJs(eventName, data)
            }
        }
    }

    fun addServiceInvokeListener(onServiceInvoke: JsHandler) {
        serviceInvokeListeners.add(onServiceInvoke)
    }

    /**
     * Only views obtained after this call pick up the listener, since obtainView copies it into
     * each view.
     */
    fun setXpageInvokeListener(onXpageInvoke: JsActionHandler) {
        this.xpageInvokeListener = onXpageInvoke
    }

    fun resolveUrl(url: String): String {
        return ResourceManagerHolder.getInstance().resolveUrl(url)
    }

    /**
     * With view null, reuses the first idle cached view in map iteration order, or else creates
     * and caches a new one; with a view given, stores fresh state for it under its instanceId,
     * replacing any entry, and marks it busy.
     */
    fun obtainView(context: Context, identifier: String, view: XWebView?): XWebView {
        val result = run {
            if (view == null) {
                var tmp: XWebView? = null
                viewCache.forEach { (_, u) ->
                    if (u.status == Status.idle) {
                        u.status = Status.busy
                        tmp = u.webView
                        // return@run exits the whole run block from inside forEach, so the search
                        // stops at the first idle view.
                        return@run tmp!!
                    }
                }

                val w = XWebView(context)
                viewCache[w.instanceId] = ViewState(w, identifier)
                viewCache[w.instanceId]?.status = Status.busy
                w
            } else {
                viewCache[view.instanceId] = ViewState(view, identifier)
                viewCache[view.instanceId]?.status = Status.busy
                view
            }
        }
        // Resetting here removes interceptors and callbacks that a previous user of a reused view
        // left behind.
        result.clearInterceptors()
        result.onServiceInvoke = this@XBrid.serviceInvokeHandler
        result.onXPageInvoke = xpageInvokeListener
        result.identifier = identifier

        ConfigRegistryHolder.getRegistry().value.logger?.d(tag, "return xwebview($identifier, $result)", null)
        return result
    }

    /**
     * Only onServiceInvoke is cleared here; interceptors and onXPageInvoke stay until the next
     * obtainView. With maxCachedViews 3 and 4 cached views the view is removed, while with 3
     * cached it stays and turns idle.
     */
    fun recycleView(webView: XWebView) {
        val id = webView.instanceId
        ConfigRegistryHolder.getRegistry().value.logger?.d(tag, "back xwebview(${webView.identifier}, $webView)", null)
        webView.onServiceInvoke = null
        if (viewCache.size > maxCachedViews) {
            viewCache.remove(id)
        } else {
            val w = viewCache[id]
            w?.status = Status.idle
        }
    }
}
