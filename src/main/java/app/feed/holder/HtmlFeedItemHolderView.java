/*
 * Shows an HTML feed card inside a JsWebView with a transparent, non-scrolling background. The
 * constructor must run first because it looks up the web view and stores the activity that later
 * binds use. bindHtmlData sizes the view from the item's dp height, loads either a remote URL with
 * the application's web headers or inline HTML, and then replaces the WebView client. From then
 * on, link navigations pass through onUrlClicked to trackCommitClick, which logs a click event
 * carrying the URL.
 */
package app.feed.holder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.comment.GenericListController;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DensityUtils;

import java.util.Map;

public class HtmlFeedItemHolderView extends FeedItemBaseHolderView {

    /**
     * Tag passed to AppLogger for both the click log and the bind warning.
     */
    public final String logTag8 = "UxFeedItemHtmlHolderView";
    public Activity activity;
    public View view;
    public JsWebView webView;

    public HtmlFeedItemHolderView(View view, Activity activity) {
        this.activity = activity;
        this.view = view;
        // The cast requires the wv_content view in the layout to be a JsWebView; this first client
        // only delegates to the parent, so no click is logged until bindHtmlData installs its own
        // client.
        webView = (JsWebView) view.findViewById(R.id.wv_content);
        webView.setWebViewClient(new JsWebView.UrlWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // The alpha byte 00 makes the background fully transparent so the card behind shows
        // through; the background drawable's alpha is also zeroed when one exists.
        webView.setBackgroundColor(Color.parseColor("#00ffffff"));
        if(webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }

    }


    /**
     * Static bridge called by the client that bindHtmlData installs, routing each intercepted URL
     * to the holder's tracker.
     */
    public static void onUrlClicked(
            HtmlFeedItemHolderView htmlFeedItemHolderView, String url) {
        htmlFeedItemHolderView.trackCommitClick(url);
    }

    /**
     * Each click builds a new UserActionLogger and commits one "click" event with fixed module,
     * page, element, position and view types; only the URL varies between calls.
     */
    public final void trackCommitClick(String url) {
        AppLogger.logInfo(logTag8, "clickCommiter  url: " + url);
        UserActionLogger  ualogger = new UserActionLogger();
        ualogger.commitEvent("click",UserActionLogger.ModuleType.TICKET,UserActionLogger.PageType.RECOMMEND_LIST,
                UserActionLogger.ElementType2.FEED_CARD, UserActionLogger.PositionType.UNKNOWN,
                "",UserActionLogger.ViewType.CLICK_SCROLL,"",url);

    }


    /**
     * 为html类型feeditem设置数据
     *
     * @param itemHolder
     * @param position
     * @param bvo
     * @param feedInfo
     */
    public void bindHtmlData(View itemHolder, final GenericListController.ItemPosition position,
                             FeedItemHtmlBvo bvo, FeedInfoBvo feedInfo, MixFeedItemBvo mixFeedItem) {
        // A null bvo leaves the web view showing whatever the previous bind loaded.
        if (bvo == null) {
            return;
        }

        try {
            if (webView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The width fills the parent, and the height is the item's dp height converted to
                // pixels against the activity.
                int height = DensityUtils.dp2px(activity, bvo.getHeight());
                layoutParams.height = height;
                webView.setLayoutParams(layoutParams);
            }
            // Loading an empty document first clears the previous item's page before the new
            // content arrives.
            webView.loadDataWithBaseURL(ApiUrls.siteBase(), "", "text/html", "UTF-8", null);
            // type 2: content is a URL, otherwise inline HTML
            if (bvo.getType() == 2) {
                Map<String, String> header = ZhiyueApplication.getInstance().getWebHeaders();
                webView.loadUrl(bvo.getContent(), header);
            } else {
                webView.loadDataWithBaseURL(ApiUrls.siteBase(), bvo.getContent(), "text/html", "UTF-8", null);
            }
            // The client is replaced on every bind, so each later link navigation is logged
            // through onUrlClicked before the parent decides whether to override it.
            webView.setWebViewClient(new JsWebView.UrlWebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    onUrlClicked(HtmlFeedItemHolderView.this,
                            url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } catch (Exception e) {
            // Any exception is only logged, so the layout or content may already have changed when
            // binding stops.
            AppLogger.logWarning(logTag8, "setHtmlData  error ", e);
        }

    }

}
