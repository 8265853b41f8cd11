/*
 * Hosts a JsWebView that opens a URL passed in the fragment arguments under "show_url", with a
 * header for the page title and a progress bar. onViewCreated runs setup in a fixed order: it
 * reads the URL, parseViewParam derives viewMode from the URL's "view" query parameter, initView
 * binds the views and installs the chrome and page clients, and loadData starts the load with the
 * application's web headers. File picks requested by the page go out through
 * startActivityForResult and are answered in onActivityResult, which also forwards every result to
 * the JS API controller. A broadcast receiver for "Welvivo_Refresh_Status_Url" reloads the start
 * URL and is unregistered in onDestroyView.
 */
package app.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SafeWebViewBridge.JsHotClazz;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.welvivo.receiver.WelvivoBroadReceiver;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.xarc.xbrid.XBrid;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

@NBSInstrumented
public class BrowserFragment extends Fragment {
    public View fragmentView;
    public JsWebView webView;
    public JsApiController jsApi;
    public ZhiyueApplication app;
    public String startUrl = "";

    public ProgressBar progressBar;
    public TextView titleView;
    public ImageButton footerButton0;
    public ImageButton footerButton1;
    public ImageButton footerButton2;
    public ImageButton footerButton3;
    public View headerView;
    /**
     * Seeded from startUrl so parseViewParam has something to read, then overwritten on every
     * onPageStarted with the URL being loaded.
     */
    public String currentUrl;


    /**
     * Set by parseViewParam from the first character of a two-character "view" value; 1 or 2 hides
     * the header in initView, and 0 keeps it.
     */
    public int viewMode = 0;

    public View statusBarView;
    /**
     * Measured in onCreateView and applied to the status bar placeholder in initView only when it
     * is positive.
     */
    public int statusBarHeight;
    /**
     * Pending callback from the single-Uri openFileChooser overloads, answered for request code
     * 0x258 and then cleared.
     */
    public ValueCallback<Uri>  uploadCallback;
    /**
     * Pending callback from onShowFileChooser, answered for request code 0x259 and then cleared.
     */
    public ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Registered once in onViewCreated and unregistered and nulled in onDestroyView.
     */
    public WelvivoBroadReceiver refreshReceiver;


    /**
     * Does nothing until initView has set webView. It refreshes jsApi from the view's controller
     * so that onActivityResult and onResume reach the current controller. app must already be set
     * by onCreateView, because its web headers are sent with the request.
     */
    public final void loadData() {
        AppLogger.logVerbose("CommonBrowserFragment", "loadData startUrl: " + startUrl);
        if (webView != null) {
            jsApi = webView.getJsApiController();
            AppLogger.logVerbose("CommonBrowserFragment", "loadData loadUrl ");
            webView.loadUrl(startUrl, app.getWebHeaders());
        }
    }

    public final void startFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Browser"), 0x258);
    }

    public final void initView(View view) {
        statusBarView = view.findViewById(R.id.v_state_bar);
        // The placeholder keeps its layout height when no status bar height was measured.
        if (statusBarHeight > 0) {
            statusBarView.getLayoutParams().height = statusBarHeight;
        }
        if(StringUtils.hasText(startUrl)){
            if (!(startUrl.startsWith("http"))) {
                startUrl = "http://" + startUrl;
            }
        }
        headerView = view.findViewById(R.id.header);
        titleView = view.findViewById(R.id.header_title);
        progressBar = view.findViewById(R.id.header_progress);
        progressBar.setVisibility(View.VISIBLE);
        footerButton0 = view.findViewById(R.id.btn_footer_0);
        footerButton1 = view.findViewById(R.id.btn_footer_1);
        footerButton2 = view.findViewById(R.id.btn_footer_2);
        footerButton3 = view.findViewById(R.id.btn_footer_3);

        // Modes 1 and 2 drop the header entirely; the title and progress bar are still bound, but
        // they sit inside the hidden header.
        if (viewMode == 1 || viewMode == 2) {
            headerView.setVisibility(View.GONE);
        }

        webView = view.findViewById(R.id.fzb_web);

        // The layout's view is passed to obtainView and replaced by the view it returns, so every
        // client and call below uses the returned instance.
        webView = (JsWebView) XBrid.getInstance().obtainView(getActivity(), "BrowserBase", webView);
        // The chrome client is built with JsHotClazz for the page-side bridge; the overrides below
        // add file choosing and progress and title handling.
        webView.setWebChromeClient(new InjectedChromeClient("", JsHotClazz.class) {
            // 支持文件上传
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                startFileChooser();
            }


            // 支持文件上传
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                startFileChooser();
            }


            // 支持文件上传
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A new request first answers any still-pending one with null so the earlier page
                // call is not left waiting.
                if (uploadCallbackAboveL != null) {
                    uploadCallbackAboveL.onReceiveValue(null);
                    uploadCallbackAboveL = null;
                }
                uploadCallbackAboveL = filePathCallback;
                // createIntent builds the picker from the page's accept types. If no activity can
                // handle it, the callback is dropped, and returning false tells the WebView that
                // no chooser was shown.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 0x259);
                } catch (ActivityNotFoundException e) {
                    uploadCallbackAboveL = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                startFileChooser();
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                AppLogger.logVerbose("CommonBrowserFragment", "load startUrl progress = " + newProgress);
                // At 100 the load is complete, so the bar is hidden. The title is refreshed on
                // every progress step from the fragment's webView, not from the view argument.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
                updateTitle(webView.getTitle());
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(title);
            }
        });
        webView.setWebViewClient(new JsWebView.JsWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load shows the bar again and records its URL in currentUrl.
                progressBar.setVisibility(View.VISIBLE);
                currentUrl = url;
                AppLogger.logVerbose("CommonBrowserFragment", "WebViewClient onPageStarted url : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
                AppLogger.logVerbose("CommonBrowserFragment", "WebViewClient onPageFinished url : " + url);
            }

            // The error callbacks only log after the base client has run; they change no fragment
            // state.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (errorResponse != null) {
                    AppLogger.logInfo("CommonBrowserFragment", "WebViewClient error onReceivedHttpError StatusCode : " + errorResponse.getStatusCode() + "   ReasonPhrase : " + errorResponse.getReasonPhrase());
                } else {
                    AppLogger.logInfo("CommonBrowserFragment", "WebViewClient error onReceivedHttpError ");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (error != null) {
                    AppLogger.logInfo("CommonBrowserFragment", "WebViewClient error onReceivedSslError Url : " + error.getUrl());
                } else {
                    AppLogger.logInfo("CommonBrowserFragment", "WebViewClient error onReceivedSslError ");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.logVerbose("CommonBrowserFragment", "WebViewClient shouldOverrideUrlLoading url : " + url);
                // Only logs; whether the URL is loaded is left to JsWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLogger.logInfo("CommonBrowserFragment", "WebViewClient error onReceivedError ErrorCode : " + errorCode + "   Description : " + description + "   failingUrl :" + failingUrl);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose("CommonBrowserFragment", "CommonBrowserFragment  onActivityResult  requestCode: " + requestCode + "    resultCode: " + resultCode);
        // For request code 0x258, a cancelled result or missing data gives null, and otherwise the
        // picked Uri is returned. Each callback is cleared after use so it is answered only once.
        if (requestCode == 0x258 && uploadCallback != null) {
            uploadCallback.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
            uploadCallback = null;
        } else if (requestCode == 0x259 && uploadCallbackAboveL != null) {
            // parseResult turns the result into a Uri array, or null when the pick was cancelled.
            uploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadCallbackAboveL = null;
        }
        // Every result, file picks included, is also passed to the JS API controller that loadData
        // set.
        if (jsApi != null) {
            jsApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(BrowserFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.CommonBrowserFragment", container);
        // Only inflates the view and measures the status bar here; views are bound later by
        // initView from onViewCreated.
        fragmentView = inflater.inflate(R.layout.fragment_common_browser, container, false);
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        app = ZhiyueApplication.getInstance();
        NBSFragmentSession.fragmentOnCreateViewEnd(BrowserFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.CommonBrowserFragment");
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both steps share one try block, so a failure in release skips unregistering the receiver
        // and is only logged.
        try {
            if (webView != null) {
                webView.release();
            }
            if (refreshReceiver != null) {
                // Nulling the field lets a later onViewCreated register a fresh receiver.
                getActivity().unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
        } catch (Exception e) {
            AppLogger.logWarning("CommonBrowserFragment", "onDestroyView error ", e);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(BrowserFragment.class.getName(), isVisible());
        super.onPause();
        if (webView != null) {
            // handlePause runs before the WebView's own onPause.
            webView.handlePause();
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(BrowserFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.CommonBrowserFragment");
        super.onResume();
        // The WebView and the JS API controller are resumed in this order, each only if it exists.
        if (webView != null) {
            webView.onResume();
        }
        if (jsApi != null) {
            jsApi.onResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(BrowserFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.CommonBrowserFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            startUrl = bundle.getString("show_url");
            currentUrl = startUrl;
        }
        parseViewParam();
        initView(view);
        loadData();
        // Registers only once per view lifetime. onRefresh ignores the URL it receives and reloads
        // startUrl.
        if (refreshReceiver == null) {
            refreshReceiver = new WelvivoBroadReceiver();
            refreshReceiver.setRefreshListener(new WelvivoBroadReceiver.RefreshListener() {
                @Override
                public void onRefresh(String url) {
                    loadData();
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("Welvivo_Refresh_Status_Url");
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * 设置title
     */
    public void updateTitle(String title) {
        // Null or blank titles are ignored, so the last good title stays shown.
        if (titleView != null && StringUtils.hasText(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the "view" query parameter of currentUrl. A two-character value sets viewMode from its
     * first character, so "view=1x" gives 1 and hides the header; other lengths leave viewMode at
     * 0. A non-digit first character throws NumberFormatException, which is caught and logged like
     * any other parse failure.
     */
    public final void parseViewParam() {
        try {
            if (TextUtils.isEmpty(currentUrl)) {
                return;
            }
            Uri uri = Uri.parse(currentUrl);
            String view = uri.getQueryParameter("view");
            if (TextUtils.isEmpty(view)) {
                return;
            }
            if (view.length() == 2) {
                viewMode = Integer.parseInt(view.toLowerCase().substring(0, 1));
            } else {
                if (view.equals("nonav")) {
                    // no nav
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("CommonBrowserFragment", "initViewParam error ", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This and the following lifecycle overrides wrap the super call in performance-tracing
        // session calls keyed by this class name.
        NBSTraceEngine.startTracingInFragment(BrowserFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd (BrowserFragment.class.getName());
    }
    @Override
    public void onStart(){
    	NBSFragmentSession.getInstance().fragmentSessionStarted(BrowserFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.CommonBrowserFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(BrowserFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.CommonBrowserFragment");
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,BrowserFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
