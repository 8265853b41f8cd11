/*
 * Holds reusable ArticleReuseWebView instances for one article type. Each view is built on the
 * application context wrapped in a MutableContextWrapper, so its base context can be swapped while
 * in use and restored later. fillPool creates poolSize configured views with html loaded and puts
 * them in available. obtain hands out an idle view, or builds a bare one, and tracks it in inUse.
 * recycle points the view back at the application context, resets it and keeps it if there is
 * room, else releases it. html and articleType are read at creation time, so set them before
 * fillPool or obtain.
 */
package app.article.comment;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.ArticleReuseWebView;

import app.api.request.ApiUrls;
import app.util.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

//文章详情复用池
public class ArticleWebViewPool {
    /**
     * Used both as the number of views each fillPool call creates and as the most idle views
     * recycle will keep.
     */
    private int poolSize = 1;
    /**
     * Idle views ready for obtain, taken from the front.
     */
    private List<ArticleReuseWebView> available;
    /**
     * Views handed out by obtain and not yet recycled.
     */
    private List<ArticleReuseWebView> inUse;
    /**
     * Template loaded into each view by fillPool; when null, those views are configured but left
     * blank.
     */
    public String html;
    public int articleType;
    private Context context;

    public ArticleWebViewPool() {
        available = new ArrayList<ArticleReuseWebView>();
        inUse = new ArrayList<ArticleReuseWebView>();
        // The application context, so pooled views do not hold on to an activity; recycle restores
        // it as the base context.
        context = ZhiyueApplication.getInstance().getApplicationContext();
    }

    /**
     * Synchronized with recycle so available and inUse change together; fillPool is not
     * synchronized. Returns null only if building a new view throws.
     */
    public synchronized ArticleReuseWebView obtain() {
        try {
            ArticleReuseWebView webView;
            if (available.size() > 0) {
                AppLogger.logDebug("ArticleWebViewPool", "getWebView sAvailable.get(0)");
                webView = available.get(0);
                available.remove(0);
            } else {
                AppLogger.logDebug("ArticleWebViewPool", "getWebView new ArticleReuseWebView");
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A view built here gets only layout params and the article type; unlike fillPool,
                // no html is loaded and no settings are applied.
                webView = new ArticleReuseWebView(new MutableContextWrapper(context));
                webView.setLayoutParams(mLayoutParams);
                webView.setArticleType(articleType);
            }
            inUse.add(webView);
            return webView;
        } catch (Exception e) {
            AppLogger.logWarning("ArticleWebViewPool", "getWebView error ", e);
            return null;
        }
    }

    /**
     * Adds poolSize views on every call without checking what is already idle. With poolSize 1,
     * two calls leave two views in available, while recycle still keeps at most one.
     */
    public void fillPool() {
        for (int i = 0; i < poolSize; ++i) {
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ArticleReuseWebView webView = new ArticleReuseWebView(new MutableContextWrapper(context));
            webView.setLayoutParams(mLayoutParams);
            if (html != null)
                webView.loadDataWithBaseURL(ApiUrls.siteBase(), html, "text/html", "UTF-8", null);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            try {
                // A failure here is swallowed so the rest of the setup still runs.
                webView.getSettings().setSupportZoom(true);
            } catch (Exception e) {
            }
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setLoadsImagesAutomatically(true);
            removeJsBridge(webView);

            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webView.getSettings().setSafeBrowsingEnabled(false);
            }

            // This switch is static, so it turns on remote debugging for every WebView in the
            // process, not just this one.
            if (AppLogger.storageAvailable) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            available.add(webView);
        }

    }

    /**
     * Finds removeJavascriptInterface by reflection and removes the interface registered under
     * that fixed name. The four reflection exceptions are silently ignored; only other exceptions
     * are printed.
     */
    public void removeJsBridge(WebView view) {
        try {
            Class webview_class = Class.forName("android.webkit.WebView");
            Method method = webview_class.getMethod(
                    "removeJavascriptInterface",
                    String.class);
            method.invoke(view, "searchBoxJavaBredge_");

        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The cast throws for a view whose context is not a MutableContextWrapper; the catch logs it
     * and the view is neither reset nor moved. Example with poolSize 1: if available is empty the
     * view is kept, and if one is already idle it is released.
     */
    public synchronized void recycle(ArticleReuseWebView webView) {
        try {
            MutableContextWrapper wrapper = (MutableContextWrapper) webView.getContext();
            wrapper.setBaseContext(context);
            webView.reset();
            inUse.remove(webView);
            if (available.size() < poolSize) {
                available.add(webView);
            } else {
                webView.release();
            }

        } catch (Exception e) {
            AppLogger.logWarning("ArticleWebViewPool", "resetWebView error ", e);
        }
    }


    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }
}
