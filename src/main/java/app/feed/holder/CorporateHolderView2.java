/*
 * Shows one feed card whose body is a web page, either fetched from a URL or rendered from an HTML
 * string, and logs a user-action event for each URL the page tries to navigate to. The constructor
 * finds the web view in the row layout and lets XBrid supply the view that is actually used. It
 * also makes that view transparent and non-scrolling. bindHtml then sizes the view from the item,
 * loads the content and installs the client whose navigation callback goes through onUrlClicked to
 * reportClick.
 */
package app.feed.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.wellatro.xarc.xbrid.XBrid;

import app.api.request.ApiUrls;
import app.comment.GenericListController;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DensityUtils;

/**
 * 原生网页内嵌
 */

public class CorporateHolderView2 extends GenericListController.ListItemHolder {

    public final String tag = "CorporateHolderView";
    public Activity activity;
    public JsWebView webView;

    public View rootView;

    public CorporateHolderView2() {
    }

    /**
     * Static entry used by the client installed in bindHtml; it only forwards the URL to the given
     * holder's reportClick.
     */
    public static void onUrlClicked(CorporateHolderView2 corporateHolderView2, String clickURL) {
        corporateHolderView2.reportClick(clickURL);
    }

    public final void reportClick(String clickURL) {
        AppLogger.logInfo(tag, "clickCommiter  url: " + clickURL);

        // Commits a click event with fixed ticket, recommend-list and feed-card categories and an
        // unknown position, passing the clicked URL as the last argument.
        new UserActionLogger().commitEvent("click", UserActionLogger.ModuleType.TICKET, UserActionLogger.PageType.RECOMMEND_LIST,
                UserActionLogger.ElementType2.FEED_CARD, UserActionLogger.PositionType.UNKNOWN, "", UserActionLogger.ViewType.CLICK_SCROLL, "",
                clickURL);

    }


    public CorporateHolderView2(View rootView, Activity activity) {
        this.activity = activity;
        this.rootView = rootView;
        webView = (JsWebView) rootView.findViewById(R.id.wv_content);
        // XBrid
        webView = (JsWebView) XBrid.getInstance().obtainView(activity, "FeedItemHtmlHolderView", webView);
        // This client only defers to the base behaviour; bindHtml swaps in one that also reports
        // clicks.
        webView.setWebViewClient(new JsWebView.JsWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 设置透明
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Colour 0 is fully transparent, and the background drawable's alpha is zeroed too, so the
        // card behind shows through the page.
        webView.setBackgroundColor(0);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
    }


    public void bindHtml(View viewshdoe, final FeedItemHtmlBvo feedItemHtmlBvo, final FeedInfoBvo feedInfoBvo, final MixFeedItemBvo mixFeedItemBvo) {
        if (null == feedItemHtmlBvo) {
            return;
        }

        try {
            if (null != webView) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                // The item's height is taken as dp and converted to pixels, so the card reserves a
                // fixed height instead of wrapping the page.
                params.height = DensityUtils.dp2px(activity, feedItemHtmlBvo.getHeight());
                webView.setLayoutParams(params);
            }


            // Loading an empty page first clears what this reused view showed for a previous item
            // before the new content arrives.
            webView.loadDataWithBaseURL(ApiUrls.siteBase(), "", "text/html", "UTF-8", null);
            // Type 2 means the content is a URL loaded with the app's web headers; any other type
            // renders the content as HTML against the site base URL.
            if (feedItemHtmlBvo.getType() == 2) {
                webView.loadUrl(feedItemHtmlBvo.getContent(),
                        ZhiyueApplication.getInstance().getWebHeaders());
            } else {
                webView.loadDataWithBaseURL(ApiUrls.siteBase(),
                        feedItemHtmlBvo.getContent(), "text/html", "UTF-8", null);
            }

            // Set on every bind; the override reports the URL, then still returns the base class
            // decision on whether to load it.
            webView.setWebViewClient(new JsWebView.JsWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    onUrlClicked(CorporateHolderView2.this, url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

        } catch (Exception ex) {
            AppLogger.logWarning(tag, "setHtmlData  error ", ex);
        }
    }


}
