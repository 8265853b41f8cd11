/*
 * WebView client whose URL-loading hook always returns false, so the WebView loads every URL
 * itself.
 */
package app.router.model;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DefaultWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }
}
