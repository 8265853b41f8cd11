/*
 * Web view client for search results that drops web history once a new search page is recorded. It
 * uses the clearHistoryPending flag set by SearchSubmitClickListener.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.widget.JsWebView;

class SearchWebViewClient extends JsWebView.JsWebViewClient {
    final SquareSearchResultActivity activity;

    SearchWebViewClient(SquareSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
// 新的搜索加载后清除历史记录
        super.doUpdateVisitedHistory(view, url, isReload);
        if (activity.clearHistoryPending) {
            activity.webView.clearHistory();
            // Resetting the flag keeps later in-page navigation in history, so back works within
            // one set of results.
            activity.clearHistoryPending = false;
        }
    }
}
