/*
 * A WebView subclass that installs a JavaScript bridge named xbridContainer, through which page
 * script sends JSON requests. These requests are routed to interceptors and then to the
 * onServiceInvoke or onXPageInvoke callbacks. Native code pushes events the other way with
 * postEventToJs, which wraps them in a JSON envelope and evaluates a call to
 * window.wellatro.onXNativeEvent. loadUrl can swap in a path resolved by the resource manager.
 * Every constructor path calls init, which reads the shared config registry, so the registry must
 * be filled before any view is built.
 */
package com.wellatro.xarc.xbrid

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView

import app.router.model.ActionDescriptor
import app.router.model.ConfigRegistryHolder
import app.router.model.JsActionHandler
import app.router.model.JsHandler
import app.router.model.JsInterceptor
import app.router.model.JsResponse
import app.router.model.DefaultWebViewClient
import app.router.model.ResourceManagerHolder
import app.router.model.RouteDescriptor
import app.router.model.StaticIntState

import org.json.JSONObject

open class XWebView : WebView {
    private val TAG = "xwebview"
    /**
     * Taken from the StaticIntState counters, which advance with each view created; XBrid caches
     * the view under instanceId.
     */
    val instanceId = "wbx-${StaticIntState.primary++}"
    var rid: String = "wbr-${StaticIntState.secondary++}"
    var onServiceInvoke: JsHandler? = null
    var onXPageInvoke: JsActionHandler? = null
    /**
     * callNative consults these in order for invokeService requests; the first one returning true
     * stops the chain and skips onServiceInvoke.
     */
    var interceptors: ArrayList<JsInterceptor> = arrayListOf()
    var identifier: String? = null
    /**
     * Appended to each event seq, so one view's events read ne-<instanceId>-0, then -1, and so on.
     */
    var seqc = 0
    var canUseNativeCache = false

    /**
     * Delegates to the two-argument constructor, so init runs once.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun addInterceptor(interceptor: JsInterceptor) {
        interceptors.add(interceptor)
    }

    fun clearInterceptors() {
        interceptors.clear()
    }

    /**
     * 向js侧post事件
     */
    fun postEventToJs(eventName: String, data: Any?) {
        // Null data becomes an empty string in params. For eventName login with null data on view
        // wbx-2 and seqc 0, the envelope carries seq ne-wbx-2-0, type event, name login and empty
        // params.
        val cmd = "window.wellatro.onXNativeEvent(" + JSONObject(
            mapOf(
                "seq" to "ne-$instanceId-${seqc++}",
                "ver" to "1.0",
                "type" to "event",
                "body" to mapOf(
                    "name" to eventName,
                    "params" to (data ?: "")
                )
            )
        ).toString() + ")"
        // post defers evaluateJavascript to the view's thread; the seq is already fixed at call
        // time.
        post {
            ConfigRegistryHolder.getRegistry().value.logger?.d(TAG, "post event with: $cmd", null)
            evaluateJavascript(cmd, null)
        }

    }

    /**
     * If getFileUrl returns null, the original url is the candidate. The mapped path loads only
     * outside debug mode and when it starts with one of the four listed schemes; in debug mode
     * every url loads unchanged.
     */
    override fun loadUrl(url: String) {
        val filePath = ResourceManagerHolder.getInstance().getFileUrl(url) ?: url
        canUseNativeCache =
            !ConfigRegistryHolder.getRegistry().value.isDebug &&
            (filePath.startsWith("file://")
                    || filePath.startsWith("http://")
                    || filePath.startsWith("https://")
                    || filePath.startsWith("content://")
                    )
        ConfigRegistryHolder.getRegistry().value.logger?.d(TAG, "load[$canUseNativeCache] ($url) -> $filePath", null)
        if (canUseNativeCache) {
            super.loadUrl(filePath)
        } else {
            super.loadUrl(url)
        }
    }

    /**
     * js原生交互对象
     */
    inner class JsBridge(private val webView: XWebView) {
        /**
         * js侧发起请求入口
         * @param reqStr
         */
        @JavascriptInterface
        fun callNative(reqStr: String) {
            ConfigRegistryHolder.getRegistry().value.logger?.d(TAG, "receive request $reqStr", null)
            JSONObject(reqStr).let {
                // Requests whose type is neither of the two below are ignored; a missing key makes
                // JSONObject.get throw.
                val type = it.get("type")
                when (type) {
                    "invokeService" -> {
                        val body = it.get("body") as JSONObject
                        // Requests that arrive before an identifier is set are dropped without a
                        // response.
                        webView.identifier?.let { identifier ->
                            val seq = it.get("seq") as String
                            val deferred = JsResponse(seq, webView)
                            val request = RouteDescriptor(body)
                            var intercepted = false
                            for (interceptor in interceptors) {
                                // Interceptors share one RouteDescriptor and JsResponse, while
                                // onServiceInvoke gets a freshly built RouteDescriptor from the
                                // same body.
                                intercepted = interceptor.intercept(identifier, webView, request, deferred)
                                if (intercepted) {
                                    break
                                }
                            }

                            if (!intercepted) {
                                onServiceInvoke?.handle(identifier, webView, RouteDescriptor(body), deferred)
                            }
                        }
                    }
                    "invokeXPage" -> {
                        val body = it.get("body") as JSONObject
                        webView.identifier?.let { identifier ->
                            val seq = it.get("seq") as String
                            val deferred = JsResponse(seq, webView)
                            onXPageInvoke?.handle(identifier, webView, ActionDescriptor(body))
                            // The page call is answered at once with result code 0, without
                            // waiting on the listener.
                            deferred.sendResult(0, "", null, null)
                        }
                    }
                }
            }
        }

        /**
         * native事件回调入口
         * @param req
         */
        @JavascriptInterface
        fun nativeEventCallBack(req: String) {

        }
    }

    private fun init() {
        // This static setting applies to every WebView in the process and follows the registry's
        // debug flag.
        WebView.setWebContentsDebuggingEnabled(ConfigRegistryHolder.getRegistry().value.debug)
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            setSupportZoom(false)
            // Makes every load skip the WebView HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            databaseEnabled = true
            // Appends a tag carrying the appId to the default user agent, so pages and servers can
            // recognise this container.
            userAgentString += "; yd-xarc-${ConfigRegistryHolder.getRegistry().value.appId}-v1.0;"
        }
        webViewClient = DefaultWebViewClient()

        // Exposes JsBridge to page script as window.xbridContainer; only its @JavascriptInterface
        // methods can be called.
        this.addJavascriptInterface(JsBridge(this), "xbridContainer")
    }

    override fun toString(): String {
        // Adds instanceId, rid and identifier, which show up in the log lines written by XBrid.
        return super.toString() + "@($instanceId-$rid-$identifier)"
    }

    fun setDebug(flag: Boolean) {

    }
}
