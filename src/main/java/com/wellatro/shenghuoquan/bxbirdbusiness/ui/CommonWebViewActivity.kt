/*
 * Shows a web page inside an activity. initView reads a "page_url" entry from the "ParamsMap"
 * intent extra and stores it. loadWebPage then loads it into an XWebView taken from XBridHolder's
 * xbrid, and onDestroy hands that view back. Resolving the stored url gives a page name, which
 * picks the top-bar style when the page reports a title and decides whether back asks for
 * confirmation. The url and webView fields are lateinit and stay unset when no usable url arrives,
 * so getPageName and onDestroy check isInitialized first.
 */
package com.wellatro.shenghuoquan.bxbirdbusiness.ui

import android.content.pm.ApplicationInfo
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.router.model.XBridHolder
import app.webbinding.model.CommonWebViewModel
import app.webbinding.view.CommonWebViewBindingBase
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.bxbirdbusiness.R
import com.wellatro.xarc.xbrid.XWebView
import app.util.ViewUtils
import com.wellatro.common.dialog.ConfirmDialog2
import app.core.router.Router
import app.core.router.WebViewHost
import timber.log.Timber

class CommonWebViewActivity: BaseMvvmActivity<CommonWebViewBindingBase, CommonWebViewModel>(), WebViewHost, CommonTopBarView.OnCommonTopBarCallback {

        override val layoutId: Int = R.layout.xbrid_activity_common_web_view

        override val viewModel: CommonWebViewModel by viewModels()


    /**
     * The top bar's back button goes through onBackPressed, so it gets the same confirmation check
     * as the system back key.
     */
    override fun onTopBarBackClick() {
        onBackPressed()
    }


    /**
     * Set only by loadWebPage, so it stays uninitialized whenever initView rejects the intent
     * extra.
     */
    private lateinit var webView: XWebView

    /**
     * Assigned just before loadWebPage runs, so it is set exactly when webView is.
     */
    private lateinit var url: String

    override fun initView() {
        try {
            binding.commonTopBar.setOnCommonTopBarCallback(this,null)
            // A missing extra or a blank page_url each show a toast and leave the activity with no
            // web view loaded, and any exception in this block is caught and printed.
            val paramsMap = intent.getSerializableExtra("ParamsMap")
            if (paramsMap == null) {
                ToastUtils.showShortSafe("需要传递pageUrl")
            }else{
                // The nullable key and value types let a missing page_url come back as null, which
                // isNullOrBlank then rejects.
                val pageUrl = (paramsMap as HashMap<String?, String?>)["page_url"]
                if (pageUrl.isNullOrBlank()) {
                    ToastUtils.showShortSafe("pageUrl不能为空")
                }else{
                    url = pageUrl
                    Timber.tag("CommonWebView").i("页面的URL ： $pageUrl")
                    loadWebPage(pageUrl)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        val pageName = getPageName()
        // Only this page name gets a confirm dialog. Confirming runs ConfirmBackListener, and
        // cancelling leaves the page open.
        if(pageName == "xbrid_b_coupon_publish"){
            val confirmDialog = ConfirmDialog2(this,"返回后，商品信息不会保存", listOf("取消", "返回"), ConfirmBackListener(), R.color.color_8F000000, R.color.color_FF3A3A)
            confirmDialog.show()
        }else{
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hand the view back to xbrid only if loadWebPage ran.
        if (::webView.isInitialized){
            XBridHolder.getXbrid().recycleView(webView)
        }
    }

    private fun getPageName():String{
        // no page URL was passed in, so there is no page to resolve
        if (!::url.isInitialized) return ""
        // A null from resolveUrl also becomes an empty string, which matches neither special page
        // name.
        return XBridHolder.getXbrid().resolveUrl(url)?:""
    }

    private fun setTopBarTitle(title: String){
        val pageName = getPageName()
        // For this one page name the bar gets a white title and back icon on a color_FD7823
        // background and status bar. Every other page gets color_333333 text, the default back
        // icon and a transparent background.
        if (pageName == "xbrid_pindan_group-meal-home"){
            binding.commonTopBar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
            binding.commonTopBar.setBackImageResource(R.drawable.bcommon_icon_back_white)
            binding.commonTopBar.setStatusBarColor(ContextCompat.getColor(this, R.color.color_FD7823))
            ViewUtils.setBackgroundColor(binding.commonTopBar, R.color.color_FD7823)
        }else{
            binding.commonTopBar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_333333))
            binding.commonTopBar.setBackImageResource(R.drawable.bcommon_icon_back)
            ViewUtils.setBackgroundColor(binding.commonTopBar, R.color.transparent)
        }
        binding.commonTopBar.setTitle(title)
    }

    private fun loadWebPage(pageUrl: String){
        // Take a view from xbrid, tied to binding.commonWebView, before any url is loaded into it.
        webView = XBridHolder.getXbrid().obtainView(this, "testidenfier", binding.commonWebView)
        webView.loadUrl(pageUrl)
        Timber.tag("CommonWebView").i(" 请求地址： $pageUrl")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Reaching 100 is only logged, and the top bar changes only through
                // onReceivedTitle.
                if (newProgress == 100){
                    Timber.tag("CommonWebView").i(" CommonWebView 页面加载完成")
                }
            }
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Null or blank titles are skipped, so the top bar keeps whatever title it already
                // shows.
                if (!title.isNullOrBlank()){
                    Timber.tag("CommonWebView").i(" 页面title： $title")
                    setTopBarTitle(title)
                }
            }
        }
        // Web contents debugging is turned on only when the app is built debuggable.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override fun getPagePath(): String = "/b/xbird_business/common_web_view"


    /**
     * Cancel does nothing, and confirm goes back through Router with a null argument instead of
     * calling super.onBackPressed.
     */
    class ConfirmBackListener: ConfirmDialog2.ConfirmDialogListener {
        override fun onCancel() {}
        override fun onConfirm() {
            Router.getInstance().goBack(null)
        }
    }



}
