/*
 * Shows one URL in an in-app WebView under a header whose title, colors and optional right-hand
 * image come from Intent extras. Callers build the Intent with createIntent, usually through
 * startBrowser, which takes the header colors from the URL's toolbar query parameter via
 * getColors. onCreate captures the Intent, then initView applies the header and reads the
 * file-access flag. Only after that does initWebView configure the WebView, load the URL and
 * possibly finish the previous activity. The back key, the header's left button and
 * btnActionHeaderLeft all step back through WebView history before closing the screen.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.PhoneUtils;
import app.util.AppLogger;
import app.util.StringUtils;
import app.danmaku.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class SimpleBorwser extends BrowserBase {

	/**
	 * The extra keys read by these static getters must match the keys written in createIntent.
	 */
	public static String getTextColor(Intent intent) {
		return intent.getStringExtra("textColor");
	}

	public RelativeLayout headerLayout;

	public View leftButton;

	public TextView titleView;

	/**
	 * Set from getIntent at the start of onCreate; initView and initWebView read the extras
	 * through it.
	 */
	public Intent intent;

	public String originalUrl;

	/**
	 * Drawable id for the header's right image; 0, the default when the extra is absent, leaves
	 * the image hidden.
	 */
	public int resId;

	/**
	 * Whether the content of this browser may access local files, e.g. sdcard.
	 */
	public boolean openFileAccess;

	public static String getImgUrl(Intent intent) {
		return intent.getStringExtra("img_url");
	}

	public static boolean isOpenFileAccess(Intent intent) {
		return intent.getBooleanExtra("Open_FileAccess", false);
	}

	public com.dormevio.zhiyue.android.ZhiyueApplication app;

	/**
	 * Index 0 of the parsed toolbar colors becomes the header background and index 1 the title
	 * color. With no usable toolbar parameter both are empty strings, which initView treats as
	 * absent and replaces with defaults. File access stays off.
	 */
	public static void startBrowser(Context context, String title, String url) {
		AppLogger.debug("SimpleBorwser","到这个页面展示的url=" + url);
		List<String> colors = getColors(url);
		context.startActivity(createIntent(context, title, url, 0, null, colors != null?colors.get(0):"",
				colors != null?colors.get(1):"",false));
	}

	public static void startBrowserWithFileAccess(Context context, String title, String url, boolean openFileAccess) {
		AppLogger.debug("SimpleBorwser","到这个页面展示的url=" + url);
		List<String> colors = getColors(url);
		context.startActivity(createIntent(context, title, url, 0, null, colors != null?colors.get(0):"",
				colors != null?colors.get(1):"",openFileAccess));
	}

	/**
	 * The resid and img_url extras are written only when meaningful, so readers get 0 and null for
	 * them otherwise.
	 */
	public static Intent createIntent(Context context, String title, String url, int resId, String img_url, String bgColor, String textColor,boolean openFileAccess) {
		Intent intent = new Intent(context, SimpleBorwser.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("bgColor", bgColor);
		intent.putExtra("textColor", textColor);
		if (resId > 0) {
			intent.putExtra("resid", resId);
		}
		if (!TextUtils.isEmpty(img_url)) {
			intent.putExtra("img_url", img_url);
		}
		intent.putExtra("Open_FileAccess", openFileAccess);
		return intent;
	}

	public static String getBgColor(Intent intent) {
		return intent.getStringExtra("bgColor");
	}

	/**
	 * Returns the toolbar query value split on underscores, or null when there is no query, no
	 * toolbar value, no underscore, or any exception. For example "page?a=1&toolbar=2b2b2b_ffffff"
	 * yields ["2b2b2b", "ffffff"], while "page?toolbar=2b2b2b" yields null. Any list returned has
	 * at least two items, so callers read index 1 without a size check.
	 */
	public static List<String> getColors(String url){
		try {
			if (url.contains("?")) {
				Map<String, String> param = new HashMap<>();
				List<String> colors = new ArrayList<>();
				String s = url.substring(url.indexOf("?") + 1);
				if (s.contains("&")) {
					String[] params = s.split("&");
					if (params != null) {
						for (String s1 : params) {
							// The limit of 2 keeps any later "=" inside the value, pairs without
							// "=" are dropped, and a repeated key keeps its last value.
							String[] array = s1.split("=", 2);
							if (array != null && array.length >= 2) {
								param.put(array[0], array[1]);
							}
						}
						String toolbarColor = param.get("toolbar");
						if (!TextUtils.isEmpty(toolbarColor)){
							if (toolbarColor.contains("_")){
								// The -1 limit keeps empty parts, so "ff0000_" gives two items
								// with the second one empty.
								String[] arr = toolbarColor.split("_", -1);
								if (arr != null){
									for (String c : arr){
										AppLogger.debug("SimpleBorwser", "colors c : " + c);
										colors.add(c);
									}
									AppLogger.debug("SimpleBorwser", "colors color.size : " + colors.size());
									return colors;
								}
							}
						}
					}
				} else if (s.contains("=")){
					// A query holding a single parameter and no "&" is parsed the same way.
					String[] array = s.split("=", 2);
					if (array != null && array.length >= 2) {
						param.put(array[0], array[1]);
					}
					String toolbarColor = param.get("toolbar");
					if (!TextUtils.isEmpty(toolbarColor)){
						if (toolbarColor.contains("_")){
							String[] arr = toolbarColor.split("_", -1);
							if (arr != null){
								for (String c : arr){
									AppLogger.debug("SimpleBorwser", "colors c : " + c);
									colors.add(c);
								}
								AppLogger.debug("SimpleBorwser", "colors color.size : " + colors.size());
								return colors;
							}
						}
					}
				}
			}
		}catch (Exception e){
			AppLogger.error("FrameActivity", "getColors error ", e);
		}

		return null;
	}

	public static String getIntentTitle(Intent intent) {
		return intent.getStringExtra("title");
	}

	public static String getIntentUrl(Intent intent) {
		return intent.getStringExtra("url");
	}
	
	/**
	 * 设置沉浸式状态栏
	 */
	@Override
	public void initImmersionBar() {
		// Without dark-font support the status bar is left as it is instead of being colored
		// white.
		if (!ImmersionBar.isSupportStatusBarDarkFont()) {
			return;
		}
		immersionBar = ImmersionBar.with(this);
		immersionBar.statusBarColor(R.color.bg_white)
				.statusBarDarkFont(true)
				.keyboardMode(0)
				.init();
	}

	public String getOriginalLoadData() {
		AppLogger.debug("FrameActivity", "getOriginalLoadData : " + originalUrl);
		return originalUrl;
	}

	public final void initWebView() {
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		AppLogger.debug("FrameActivity", "WebSettings.LayoutAlgorithm.SINGLE_COLUMN == false");
		// Cookies are enabled before any page is loaded below.
		CookieSyncManager.createInstance(getActivity());
		CookieManager.getInstance().setAcceptCookie(true);

		webView.setWebViewClient(new JsWebView.JsWebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of continuing it.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLogger.debug("FrameActivity", "onPageFinished " + url);
				progressView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// currentUrl follows each navigation, replacing the intent URL stored in onCreate.
				progressView.setVisibility(View.VISIBLE);
				currentUrl = url;
				AppLogger.debug("FrameActivity", "onPageStarted " + url);
				super.onPageStarted(view, url, favicon);
			}

			@SuppressWarnings({ "deprecation", "unused" })
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// On HarmonyOS, a URL the base client did not take over is loaded here with the
				// app's web headers. True is then returned so the WebView does not load it a
				// second time without them. Elsewhere the base result is returned unchanged.
				boolean loadOver = super.shouldOverrideUrlLoading(webView, url);
				AppLogger.info("FrameActivity","shouldOverrideUrlLoading isHarmonyOs：" + PhoneUtils.isHarmonyOs());
				//鸿蒙系统Webview优化适配
				if (PhoneUtils.isHarmonyOs()){
					if (!loadOver){
						webView.loadUrl(url, ZhiyueApplication.getInstance().getWebHeaders());
						loadOver = true;
					}
				}
				return loadOver;
			}
		});

		// Reads the flag set by initView, so initView must run first. File URLs may then read
		// other file URLs, while universal access from file URLs stays off.
		if (openFileAccess) {
			WebSettings settings = webView.getSettings();
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setAllowFileAccess(true);
			settings.setAllowFileAccessFromFileURLs(true);
		}

		String url = getIntentUrl(intent);
		if (StringUtils.hasText(url) && !url.startsWith("http")) {
			url = "http://" + url;
		}

		originalUrl = url;
		webView.loadUrl(url, app.getWebHeaders());

		// Runs after loadUrl and uses the same prefixed URL.
		closePreviousPage(url);
	}

	@Override
	public void btnActionHeaderLeft(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else
			finish();
	}

	/**
	 * Stored colors are hex digits without a "#", so one is added. For example "ff0000" parses to
	 * red, while "zz" or an empty part throws and the fallback is parsed instead.
	 */
	private static int parseColorOr(String color, String fallback) {
		try {
			return Color.parseColor("#" + color);
		} catch (IllegalArgumentException e) {
			return Color.parseColor(fallback);
		}
	}

	public final void initView() {
		leftButton = findViewById(R.id.btn_header_left);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v,this);
				if (webView.canGoBack()) {
					webView.goBack();
				} else
					finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		titleView = (TextView) findViewById(R.id.header_title);

		headerLayout = (RelativeLayout) findViewById(R.id.header);

		String title = getIntentTitle(intent);

		if (StringUtils.hasText(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText("");
			titleView.setVisibility(View.INVISIBLE);
		}

		if (StringUtils.hasText(getTextColor(intent))) {
			// The title defaults to dark grey and the header to white when the extras are missing
			// or cannot be parsed.
			titleView.setTextColor(parseColorOr(getTextColor(intent), "#ff434343"));
		} else {
			titleView.setTextColor(Color.parseColor("#ff434343"));
		}

		if (StringUtils.hasText(getBgColor(intent))) {
			headerLayout.setBackgroundColor(parseColorOr(getBgColor(intent), "#ffffff"));
		} else {
			headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		resId = getIntent().getIntExtra("resid", 0);
		openFileAccess = isOpenFileAccess(getIntent());
		// setRightImage checks the resId field, so the field is assigned just before the call.
		setRightImage(resId);
	}

	@Override
	public void setHeaderTitle(String title) {
		TextView view = (TextView) findViewById(R.id.header_title);
		// A blank title leaves the current header text and visibility untouched.
		if (view != null && StringUtils.hasText(title)) {
			view.setText(title);
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(SimpleBorwser.class.getName());
		// intent is captured and currentUrl seeded from it before the superclass setup runs.
		intent = getIntent();
		currentUrl = getIntentUrl(intent);
		super.onCreate(savedInstanceState);
		app = (com.dormevio.zhiyue.android.ZhiyueApplication) getApplication();
		// The header must be set up and openFileAccess read before the WebView is configured.
		initView();
		initWebView();
		// The page's headerMenu fills the header's right text.
		webView.getJsApiController().attachView(getRightTextView());
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, SimpleBorwser.class.getName());
		// Back is consumed here: it steps back in WebView history or closes the screen, and never
		// reaches the superclass handler.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {  
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	if (webView.canGoBack()) {
					webView.goBack();
				} else
					finish();
	            return true;  
	        }  
	    }  
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null)
			webView.onPause();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(SimpleBorwser.class.getName());
		super.onResume();
		if (webView != null)
			webView.onResume();
		// The JS API controller is resumed after the WebView itself.
		if (webView != null)
			webView.getJsApiController().onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/** The page's JS APIs that opened another screen hear its result. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webView.getJsApiController().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View getRightTextView() {
		return (TextView) findViewById(R.id.header_tv_right);
	}

	@Override
	public void setRightImage(int id) {
		super.setRightImage(id);
		// The click opens the img_url extra in a new browser screen with no title.
		if (resId > 0) {
			ImageView textView = (ImageView) findViewById(R.id.header_iv_right);
			textView.setVisibility(View.VISIBLE);
			textView.setImageResource(id);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v,this);
					startBrowser(SimpleBorwser.this, "", getImgUrl(getIntent()));
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	public final void closePreviousPage(String url) {
		try {
			Uri uri = Uri.parse(url);
			String closeParam = uri.getQueryParameter("close");
			AppLogger.debug("FrameActivity", "closePreviousPage  close : " + closeParam);
			// Only a close parameter of exactly "1" finishes the previous activity, and a
			// FixNavActivity is never finished this way. Any failure here is logged and ignored.
			if ("1".equals(closeParam)) {
				ActivityStack stack = ActivityStack.getInstance();
				Activity preActivity = stack.getPreviousActivity();
				if(!(preActivity instanceof FixNavActivity)){
					preActivity.finish();
				}
			}
		} catch (Exception e) {
			AppLogger.error("FrameActivity", "closePreviousPage error ", e);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.simple_browser;
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(SimpleBorwser.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(SimpleBorwser.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(SimpleBorwser.class.getName());
		super.onStop();
	}
}
