/*
 * Shows a web page inside the app and connects it to the page header, progress bar, footer and
 * file uploads. setup2 picks the URL from the clip metadata and reads the "view" query parameter.
 * It then builds the header and footer, configures the web view and loads the page. The chrome and
 * web-view clients send progress, titles and each newly started URL back to the header, progress
 * bar and footer, so the footer is rebuilt on every page start. File-upload requests from the page
 * wait in one of two callback fields until onActivityResult answers them; that method also
 * forwards some request-code ranges to the JS API controller.
 */
package app.image.upload;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SafeWebViewBridge.JsHotClazz;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.wellatro.xarc.xbrid.XBrid;

import app.api.request.ApiUrls;
import app.danmaku.ActivityStack;
import app.article.creator.SubscribePopupController;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ThemeUtils;
import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

/**
 * 链接浏览控制器
 */
public class BrowserController extends SubscribePopupController {
    /**
     * Request codes for file-chooser results. Both lie outside the 100–500 and 10100–10107 ranges
     * that onActivityResult sends to the JS API controller, so they reach the upload branches.
     */
    private static final int REQ_PICTURE_UPLOAD = 600;
    private static final int REQ_PICTURE_UPLOAD_LOLLIPOP = 601;

    public String url;
    public JsWebView webView;
    public ProgressBar progressBar;
    public View headerView, headerLeftBtn;
    public TextView titleView;
    public JsApiController jsApiController;
    /**
     * Pending callback from the single-Uri openFileChooser overloads; onActivityResult answers it
     * once and then clears it.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback from onShowFileChooser; an earlier one still waiting is answered with null
     * before it is replaced.
     */
    public ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * URL of the page most recently reported by onPageStarted; setupFooter reads its query and the
     * open-externally button launches it.
     */
    public String currentUrl;
    public ClipMeta clipMeta;
    /**
     * Set only at the end of setup2; hasData reports it.
     */
    public boolean initialized;

    /**
     * Filled by parseViewParam; type 1 or 2 hides the header in initViews.
     */
    public int viewType = 0;
    public String viewParam = "";

    public BrowserController(Activity activity, View rootView, ClipMeta clipMeta,
                             ImmersionBar immersionBar, boolean useImmersionBar) {
        super(activity, rootView);
        this.clipMeta = clipMeta;
    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object extra) {
        // The clip's own URL wins when it has text, otherwise one is built from the clip id; with
        // a null clipMeta, url keeps whatever value the public field already holds.
        super.setup2(savedInstanceState, extra);
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        application.prepareBrowser();
        if (clipMeta != null) {
            if (StringUtils.hasText(clipMeta.getUrl())) {
                this.url = clipMeta.getUrl();
            } else {
                this.url = ImageUrlHelper.buildClipUrl(clipMeta.getId());
            }
        }
        // Order matters: viewType must be parsed before initViews decides header visibility, and
        // initViews must assign webView before initWebView and loadUrl use it.
        parseViewParam();
        initViews();
        initWebView();
        loadUrl();
        initialized = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void initContent() {
        webView.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void trackPageView(Object extra, boolean refresh) {
        // Resumes the JS API controller on each tracked page view; the null check covers calls
        // made before initViews.
        if (jsApiController != null)
            jsApiController.onResume();
    }

    /**
     * 关闭前一页
     */
    public final void handleClose(String url) {
        // Only the exact query value "1" for "close" finishes the previous activity, and never
        // when that activity is a FixNavActivity. For example "close=true" does nothing. Parse
        // errors are logged, not thrown.
        try {
            Uri uri = Uri.parse(url);
            String close = uri.getQueryParameter("close");
            AppLogger.logVerbose("SimpleBorwserController", "closePreviousPage  close : " + close);
            if ("1".equals(close)) {
                Activity prev = ActivityStack.getInstance().getPreviousActivity();
                if (!(prev instanceof FixNavActivity)) {
                    prev.finish();
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("SimpleBorwserController", "closePreviousPage error ", e);
        }
    }

    /**
     * Blank titles are ignored, so the previous title stays; initViews hides the title, and it
     * becomes visible here once a non-blank title arrives.
     */
    public void setHeaderTitle(String text) {
        TextView title = (TextView) findView(R.id.header_title);
        if (title != null) {
            if (StringUtils.hasText(text)) {
                title.setText(text);
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * initViews hands this right-hand header view to the JS API controller.
     */
    public View getHeaderRightView() {
        return (TextView) findView(R.id.header_tv_right);
    }

    /**
     * 设置 底部导航条
     */
    public final void setupFooter() {
        // The footer is shown only when currentUrl carries a non-blank "browserfooter" query
        // value, whatever that value is. Its four buttons reload, go back, go forward and open the
        // page outside the app.
        try {
            View footer = findView(R.id.footer);
            if (TextUtils.isEmpty(currentUrl)) {
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
                return;
            }
            Uri uri = Uri.parse(currentUrl);
            String queryValue = uri.getQueryParameter("browserfooter");
            if (StringUtils.isBlank(queryValue)) {
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
            } else {
                ((ImageButton) findView(R.id.btn_footer_0))
                        .setImageResource(ThemeUtils.themeResource(activity, R.drawable.ico_browser_refresh));
                findView(R.id.btn_footer_0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
                ((ImageButton) findView(R.id.btn_footer_1))
                        .setImageResource(ThemeUtils.themeResource(activity, R.drawable.ico_browser_back));
                findView(R.id.btn_footer_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.goBack();
                    }
                });
                ((ImageButton) findView(R.id.btn_footer_2))
                        .setImageResource(ThemeUtils.themeResource(activity, R.drawable.ico_browser_forward));
                findView(R.id.btn_footer_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.goForward();
                    }
                });
                ((ImageButton) findView(R.id.btn_footer_3))
                        .setImageResource(ThemeUtils.themeResource(activity, R.drawable.ico_browser_openurl));
                findView(R.id.btn_footer_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens currentUrl with ACTION_VIEW; if no handler exists or the start
                            // fails, an error toast is shown instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                            getActivityForStart(BrowserController.this).startActivity(intent);
                        } catch (Exception ex) {
                            showErrorToast(BrowserController.this, R.string.errmsg_internal_browser_activity_uri_unavailable);
                        }
                    }
                });
                if (footer != null) {
                    footer.setVisibility(View.VISIBLE);
                }
            }
        } catch (UnsupportedOperationException uoe) {// thrown for a non-hierarchical URI
            AppLogger.logInfo("SimpleBorwserController", "ERROR:This isn't a hierarchical URI.");
        }
    }

    public final void initViews() {
        headerView = findView(R.id.header);
        if (viewType == 1 || viewType == 2) {
            headerView.setVisibility(View.GONE);
        }
        // Runs before any page has started, so currentUrl is normally empty and the footer starts
        // hidden; onPageStarted calls this again for each page.
        setupFooter();
        webView = (JsWebView) findView(R.id.inter_web);
        // The layout's web view is passed through obtainView, and the returned instance replaces
        // it; the JS API controller is taken from that returned view.
        webView = (JsWebView) XBrid.getInstance().obtainView(activity, "SimpleBorwserController", webView);
        jsApiController = webView.getJsApiController();

        progressBar = (ProgressBar) this.findView(R.id.header_progress);
        progressBar.setVisibility(View.VISIBLE);
        jsApiController.attachView(getHeaderRightView());

        headerLeftBtn = this.findView(R.id.btn_header_left);
        titleView = (TextView) this.findView(R.id.header_title);
        // The header back button walks back through page history first and closes the activity
        // only when there is no history left.
        headerLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });

        // The title stays empty and hidden until setHeaderTitle receives real text.
        titleView.setText("");
        titleView.setVisibility(View.INVISIBLE);

    }

    /**
     * 解析View参数值
     */
    public final void parseViewParam() {
        // Only a "view" value exactly two characters long is used. It is lowercased; the first
        // character becomes viewType and the second becomes viewParam. "1a" gives type 1 and param
        // "a", which hides the header. "x1" sets viewParam to "1" first, then parseInt fails; the
        // error is logged and viewType stays 0.
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            String tmp = uri.getQueryParameter("view");
            if (!TextUtils.isEmpty(tmp)) {
                if (tmp.length() == 2) {
                    final String view = tmp.toLowerCase();
                    String type = view.substring(0, 1);
                    viewParam = view.substring(1, 2);
                    viewType = Integer.parseInt(type);
                } else {
                    tmp.equals("nonav");
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("SimpleBorwserController", "initViewParam error ", e);
        }
    }

    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        AppLogger.logVerbose("SimpleBorwserController", "WebSettings.LayoutAlgorithm.SINGLE_COLUMN == "
                + (WebSettings.LayoutAlgorithm.NORMAL == WebSettings.LayoutAlgorithm.SINGLE_COLUMN));
        // The cookie sync manager is created and cookies are accepted before any page loads, so
        // the first request can already store cookies.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().setAcceptCookie(true);

        // The chrome client is an injected client created with an empty name and JsHotClazz; the
        // overrides below add progress, title and file-chooser handling.
        webView.setWebChromeClient(new InjectedChromeClient("", JsHotClazz.class) {

            @Override
            public void onProgressChanged(WebView webView, int progress) {

                AppLogger.logVerbose("SimpleBorwserController", "load startUrl progress = " + progress);
                // The bar is hidden at 100 percent; onPageFinished hides it as well. On every
                // progress tick the header title is refreshed from the web view's current title.
                if (progress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(webView, progress);
                setHeaderTitle(BrowserController.this.webView.getTitle());
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                setHeaderTitle(title);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser that is still open is finished with no files before the new request
                // takes its place.
                if (uploadCallbackLollipop != null) {
                    uploadCallbackLollipop.onReceiveValue(null);
                    uploadCallbackLollipop = null;
                }

                uploadCallbackLollipop = filePathCallback;

                // The page's accept settings shape the chooser intent; the result returns as
                // REQ_PICTURE_UPLOAD_LOLLIPOP.
                Intent intent = fileChooserParams.createIntent();
                try {
                    getActivityForChooser(BrowserController.this)
                            .startActivityForResult(intent, REQ_PICTURE_UPLOAD_LOLLIPOP);
                } catch (ActivityNotFoundException e) {
                    // With no activity to pick files, the callback is dropped and false is
                    // returned, meaning this callback will not be invoked.
                    uploadCallbackLollipop = null;
                    Toast.makeText(getActivityForToast(BrowserController.this).getBaseContext(),
                            "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // All three legacy overloads ignore accept type and capture. They open the same
                // any-type chooser, whose result returns as REQ_PICTURE_UPLOAD.
                setUploadCallback(BrowserController.this, uploadMsg);
                launchFileChooser(BrowserController.this);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                setUploadCallback(BrowserController.this, uploadMsg);
                launchFileChooser(BrowserController.this);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                setUploadCallback(BrowserController.this, uploadMsg);
                launchFileChooser(BrowserController.this);
            }
        });

        webView.setWebViewClient(new JsWebView.JsWebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                AppLogger.logVerbose("SimpleBorwserController", "onPageFinished " + url);

                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Records the new URL and rebuilds the footer, so footer visibility follows each
                // page's own query.
                progressBar.setVisibility(View.VISIBLE);
                currentUrl = url;
                setupFooter();
                AppLogger.logVerbose("SimpleBorwserController", "onPageStarted " + url);

                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Every SSL error cancels that load; there is no path that proceeds.
                handler.cancel();
            }
        });

    }

    public final void loadUrl() {
        AppLogger.logVerbose("SimpleBorwserController", "loadWeb gotoUrl:" + url);
        if (StringUtils.hasText(url)) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
        }
        webView.loadUrl(url, ZhiyueApplication.getInstance().getWebHeaders());
        // Runs on the prefixed URL after loading starts, so a "close=1" link also finishes the
        // screen underneath.
        handleClose(url);
    }

    /**
     * Stores the callback that onActivityResult answers for REQ_PICTURE_UPLOAD; any earlier value
     * is overwritten without being answered.
     */
    public static ValueCallback setUploadCallback(final BrowserController browserController, ValueCallback valueCallback) {
        browserController.uploadCallback = valueCallback;
        return valueCallback;
    }

    public static void launchFileChooser(final BrowserController browserController) {
        browserController.startFileChooser();
    }

    /**
     * Asks for any openable content of any MIME type through a system chooser; the result comes
     * back as REQ_PICTURE_UPLOAD.
     */
    public final void startFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent destIntent = Intent.createChooser(intent, "File Browser");
        activity.startActivityForResult(destIntent, REQ_PICTURE_UPLOAD);
    }

    public static Activity getActivityForChooser(final BrowserController browserController) {
        return browserController.activity;
    }

    public static Activity getActivityForToast(final BrowserController browserController) {
        return browserController.activity;
    }

    public static Activity getActivityForStart(final BrowserController browserController) {
        return browserController.activity;
    }

    public static void showErrorToast(final BrowserController browserController, int errRes) {
        browserController.showToast(errRes);
    }

    /**
     * Same behaviour as the header back button listener set up in initViews.
     */
    public void btnActionHeaderLeft(View view) {
        if (webView.canGoBack())
            webView.goBack();
        else
            activity.finish();
    }

    @Override
    public boolean hasData() {
        return initialized;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // Codes 100–500 go to the JS API controller and stop here. If the controller is null, the
        // code falls through to the checks below, none of which match that range.
        if (requestCode >= 100 && requestCode <= 500) {
            if (jsApiController != null) {
                jsApiController.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }

        if (requestCode == REQ_PICTURE_UPLOAD) {
            if (uploadCallback == null) {
                return;
            }
            // A cancelled pick or missing data delivers null, so the page's upload request still
            // completes; the callback is then cleared so it is answered only once.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == REQ_PICTURE_UPLOAD_LOLLIPOP) {
            // This branch runs only on API 21 and above; parseResult turns the result code and
            // intent into a Uri array or null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadCallbackLollipop == null) {
                    return;
                }
                uploadCallbackLollipop.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadCallbackLollipop = null;
            }
        } else if (requestCode >= 10100 && requestCode <= 10107) {
            if (jsApiController != null) {
                jsApiController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
