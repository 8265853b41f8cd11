/*
 * Shows a web page whose address arrives as the "url" intent extra, under a toolbar with a title.
 * initView sets a default title, configures the WebView and then loads the page. The
 * WebChromeClient installed by configureWebView later replaces that title with the page's own. The
 * lifecycle and key overrides wrap each super call in NBS instrumentation calls, and start builds
 * the launching intent.
 */
package com.wellatro.bcommon.webview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.viewModels
import app.databinding.WebBaseBinding
import app.common.ui.TitleBarHelper
import app.viewmodel.WebViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.R
import com.wellatro.bcommon.mvvm.BaseMvvmActivity

/*
 * 加载 "url" 参数指定的网页，标题默认为 "声明"，随网页标题更新
 */
@NBSInstrumented
class PublicWebViewActivity :
    BaseMvvmActivity<WebBaseBinding, WebViewModel>() {
    override val layoutId: Int
        get() = R.layout.activity_public_web_view

    /**
     * Created lazily by viewModels() on first read and scoped to this activity; the base class
     * reaches it through viewModel.
     */
    private val webViewModel: WebViewModel by viewModels()

    override val viewModel: WebViewModel get() = webViewModel

    override fun initView() {
        // Null when the activity was started without a "url" extra; start always supplies one.
        val url = intent?.getStringExtra("url")
        // The default title is set first so the bar is not empty before the page reports its own
        // title.
        TitleBarHelper.setup(this, binding.toolbar, binding.tvTitle, "声明")
        // Settings and the chrome client must be in place before loadUrl, or the first load would
        // run without JavaScript and its title callback would be missed.
        configureWebView(binding.webView)
        binding.webView.loadUrl(url);

    }

    fun configureWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            // With caching off, every load fetches the page from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // mixedContentMode exists only from Lollipop on, hence the version check;
                // compatibility mode lets an HTTPS page load some HTTP content.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Null or blank titles are ignored, so the default title stays until the page
                // sends a real one.
                if (!title.isNullOrBlank()) {
                    TitleBarHelper.setup(this@PublicWebViewActivity, binding.toolbar, binding.tvTitle, title)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // traced span.
        NBSTraceEngine.startTracing(PublicWebViewActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PublicWebViewActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PublicWebViewActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PublicWebViewActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PublicWebViewActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PublicWebViewActivity::class.java.name)
        super.onStop()
    }

    companion object {
        /**
         * The URL is stored under the same "url" key that initView reads.
         */
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, PublicWebViewActivity::class.java).apply {
                putExtra("url", url)
            })
        }
    }

}
