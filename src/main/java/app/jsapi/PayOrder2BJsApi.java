package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

/**
 * "payOrder2B": the merchant-side twin of PayOrderJsApi (same charge parameter, same answer). Both
 * are told of every Ping++ result; only the one that started the payment answers its page.
 */
public class PayOrder2BJsApi extends PayOrderJsApi {

    public PayOrder2BJsApi(Activity activity, WebView webView) {
        super("payOrder2B", activity, webView);
    }
}
