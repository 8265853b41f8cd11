/*
 * Bridges a web page's "corporateAuth" call, handled asynchronously, to a full-screen web view of
 * the current user's admin auth address.
 */
package app.corporate.header;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;

import app.util.AppLogger;
import app.jsapi.JsApi;

public class CorporateAuthJsApi extends JsApi {
    public Activity activity;

    public static int code;

    public CorporateAuthJsApi(Activity activity) {
        super("corporateAuth", code);
        this.activity = activity;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("CorporateAuthJsApi", "CorporateAuthJsApi doJsApi");
        // If any step of the chained lookup fails, such as a missing user or admin URL set, the
        // failure is logged as a warning and nothing opens.
        try {
            String authUrl = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getAdminUrls().getAuthUrl();
            AppLogger.logVerbose("CorporateAuthJsApi", "CorporateAuthJsApi authUrl:" + authUrl);
            FullscreenWebviewActivity.openUrl(activity, authUrl);
        } catch (Throwable e) {
            AppLogger.logWarning("CorporateAuthJsApi", "doJsApi error ", e);
        }
    }
}
