/*
 * Wraps a top bar view whose content is an HTML snippet shown in a JsWebView. The constructor
 * inflates one of two layouts depending on the model's UX test flag and lets XBrid supply the web
 * view. So it must run before loadHtml, which enables JavaScript, installs a client and loads the
 * markup. Callers add the view returned by getView to their own hierarchy, since inflation passes
 * attachToRoot false.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.wellatro.xarc.xbrid.XBrid;

public class MessageTopBar {
    public View view;
    public JsWebView webView;

    public MessageTopBar(Context context, ViewGroup container) {
        boolean isUxABTest = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1;
        if (isUxABTest) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_message_top_item_bar_ux, container, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_message_top_item_bar, container, false);
        }
        webView = (JsWebView) this.view.findViewById(R.id.top_message_webview);
        // The view XBrid returns under the "WebTopBar" name replaces the inflated one and is cast
        // to JsWebView, so it must be of that type.
        webView = (JsWebView) XBrid.getInstance().obtainView(context,"WebTopBar",webView);
    }

    public View getView() {
        return this.view;
    }

    public void loadHtml(String html) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.init();
        webView.setWebViewClient(new JsWebView.JsWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }
        });
        // The prepended script runs on window load and sets each img element's width to 100% with
        // auto height, so images scale to the web view's width.
        String noImageWidth = "<script type='text/javascript'> \nwindow.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.width = '100%';" +
                " $img[p].style.height ='auto'}}" +
                "</script>";
        // A null base URL loads the page as about:blank, so relative links and image paths in the
        // HTML have no site to resolve against.
        webView.loadDataWithBaseURL(null, noImageWidth + html, "text/html", "utf-8", null);
    }
}
