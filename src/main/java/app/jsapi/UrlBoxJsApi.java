/*
 * Opens parameter 0 in the full-screen web view for the page's "urlBox" call when it is non-blank
 * and starts with "http", which admits both http and https; other values are ignored. isAsync
 * returns false.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;

import app.util.StringUtils;

public class UrlBoxJsApi extends JsApi {

    public static int type = 1;
    public Activity activity;

    public UrlBoxJsApi(Activity activity) {
        super("urlBox",type);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String url = getUrl();
        if (!StringUtils.isBlank(url) && url.startsWith("http")) {
            FullscreenWebviewActivity.openUrl(activity, url);
        }
    }

    public String getUrl() {
        return getApiParam2(0);
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
