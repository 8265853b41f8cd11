/*
 * Starts the web payment screen for result when the page supplies both a pay channel (first
 * argument) and an order id (second argument). When that screen returns data carrying a WEBCB
 * extra, the web view loads that URL.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.pay.WebPayActivity;

public class PayJsApi extends JsApi {

	public static int argCount = 2;

	public Activity activity;
	public WebView webView;
	public int requestCode;

	public PayJsApi(Activity activity, WebView webView, int requestCode) {
        super("pay", argCount);
		this.activity = activity;
		this.webView = webView;
		this.requestCode = requestCode;
	}

	@Override
	public void doJsApi() {
		String payOrderId = getPayOrderId();
		String payChannel = getPayChannel();
		if (StringUtils.hasText(payOrderId) && StringUtils.hasText(payChannel)) {
			WebPayActivity.startForResult(activity, payOrderId, payChannel, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no intent, or no web view to load into, leaves the page unchanged.
		if (data == null || webView == null)
			return;

		String callBackUrl = data.getStringExtra("WEBCB");
		if (StringUtils.hasText(callBackUrl)) {
			webView.loadUrl(callBackUrl);
		}
	}

	public String getPayOrderId() {
		return getApiParam2(1);
	}

	public String getPayChannel() {
		return getApiParam2(0);
	}
}
