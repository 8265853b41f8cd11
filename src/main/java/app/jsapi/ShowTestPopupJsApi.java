package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.activity.ShowTestPopupActivity;

public class ShowTestPopupJsApi extends JsApi {

    public static int typeCode = 0;

    public Activity activity;
    public WebView webView;

    public ShowTestPopupJsApi(Activity activity, WebView webView) {
        super("showTestPopup", typeCode);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        // The screen is started from the calling activity. The page receives no callback.
        Intent it = new Intent(activity,ShowTestPopupActivity.class);
        activity.startActivity(it);
    }
}
