/*
 * Hosts a web page given by the "url" intent extra in a pooled web view and relays the activity's
 * lifecycle to that page as events: "onLaunch" once loading reaches 100%, "onShow" once the page
 * is loaded and the activity is resumed, "onHide" on stop and "unload" on destroy. Requests from
 * the page go through an interceptor into handleAction. Login events from the event bus are
 * forwarded to the page. Activity results go to the web view's JS API controller.
 */
package com.dormevio.zhiyue.android.applet

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.dormevio.zhiyue.android.ZhiyueApplication
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase
import com.dormevio.zhiyue.android.view.jsapi.JsApiController
import com.dormevio.zhiyue.android.view.widget.JsWebView
import com.guanquan.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.xarc.xbrid.XWebView

import app.applet.AppletService
import app.event.LoginEvent

import app.router.model.JsInterceptor
import com.wellatro.xarc.xbrid.XBrid

import io.rong.eventbus.EventBus

import org.json.JSONObject

@NBSInstrumented
class AppletContainerActivity : FrameActivityBase() {

    /**
     * Assigned only in loadApplet, after the URL check passes, so it stays uninitialized when the
     * activity finishes early.
     */
    lateinit var webView: XWebView
    /**
     * pageLoaded and resumed together decide when "onShow" is sent; whichever of onResume or the
     * 100% progress callback happens second sends it.
     */
    var pageLoaded = false
    var resumed = false
    var jsApiController:JsApiController? = null
    var keyboardShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(AppletContainerActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before loadApplet, because loadApplet looks up R.id.XWebView in
        // it.
        setContentView(R.layout.activity_shqapplet_container)
        loadApplet()
        EventBus.getDefault().register(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The guard skips the unload event and the recycling when loadApplet returned before
        // creating the view. Otherwise the event is sent before the view goes back to the pool,
        // while the page can still receive it.
        if (this::webView.isInitialized) {
            AppletService.sendEvent(webView,"unload")
            XBrid.getInstance().recycleView(webView)
        }
    }

    fun onEventAsync(event: Any) {
        if (event is LoginEvent) {
            // The page is told whether a non-anonymous user is now logged in.
            AppletService.notifyLoginEvent(webView, !ZhiyueApplication.getInstance().zhiyueModel.isUserAnonymous)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,AppletContainerActivity::class.java.name)

        // Back first steps through the page's history and closes the activity only at its first
        // page; true marks the key as handled.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AppletContainerActivity::class.java.name)

        super.onResume()
        resumed = true
        if (pageLoaded) {
            AppletService.sendEvent(webView, "onShow")
        }
        if (keyboardShow){
            // The focus and keyboard request is delayed by 1000 ms, presumably to give the view
            // time to be ready; it runs on every resume while keyboardShow is set.
            webView.postDelayed( {
                webView.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(webView, 0)
            }, 1000)

        }

        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AppletContainerActivity::class.java.name)

        super.onStop()
        AppletService.sendEvent(webView, "onHide")
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AppletContainerActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AppletContainerActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    fun loadApplet() {

        val url = intent.getStringExtra("url")
        // The extra is read under the key "keboardShow".
        keyboardShow = intent.getBooleanExtra("keboardShow",false)
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        Log.i("TestUrl",url)
        // The view is taken from the bridge's pool under the "SHQApplet" key, in place of the
        // layout view, and is handed back through recycleView in onDestroy.
        webView = XBrid.getInstance().obtainView(this, "SHQApplet", findViewById(R.id.XWebView))
        jsApiController = (webView as JsWebView).jsApiController
        // Requests from the page carry an "action" and its "params"
        webView.addInterceptor(JsInterceptor { identifier, xWebView, request, response ->
            var params = request.params as JSONObject;
            Log.e("shq-applet-container","服务名:"+request.name)
            Log.e("shq-applet-container","JS传递参数："+params)
            // A missing "action" becomes an empty string, which handleAction ignores; a missing
            // "params" becomes an empty object.
            var action = params.optString("action");
            var data = params.optJSONObject("params")
            handleAction(action, data ?: JSONObject())
            false
        })
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // This fires each time progress reaches 100, so a later page load in the same view
                // sends "onLaunch" again.
                if (newProgress == 100) {
                    pageLoaded = true
                    AppletService.sendEvent(webView, "onLaunch")
                    if (resumed) {
                        AppletService.sendEvent(webView, "onShow")
                    }
                }
            }
        }
        // Remote debugging of web contents is enabled only for debuggable builds; the setting
        // applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        Log.i("AppletContainerActivity",url)
        webView.loadUrl(url)
    }

    fun handleAction(action: String, params: JSONObject) {
        // Only "close" is handled; any other action does nothing.
        when (action) {
            "close" -> {
                finish()
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding here lets the JS API controller receive results for activities it started.
        jsApiController?.onActivityResult(requestCode,resultCode,data)
    }
}
