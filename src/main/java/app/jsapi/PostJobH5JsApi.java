/*
 * Starts the main Welvivo screen with a title and content taken from call parameters 0 and 1, but
 * sends anonymous users to the login screen instead. The model is looked up on the first call and
 * then reused. Any exception is logged and dropped.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;

import app.util.AppLogger;

public class PostJobH5JsApi extends JsApi {
    public static int type = 0;

    public WebView webView;
    public Activity activity;
    public ZhiyueModel zhiyueModel;

    public PostJobH5JsApi(Activity activity, WebView webView) {
        super("postJobH5",type);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("PostJobH5","doJsApi ");
        try{
            // The model is filled lazily on the first call rather than in the constructor, and
            // later calls reuse it.
            if (zhiyueModel == null) {
                zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
            }
            if (zhiyueModel.isUserAnonymous()) {
                VipLoginActivity.start(activity);
                return;
            }
            WelvivoMainActivity.startWithClipUrl(activity,getTitle(),getContent());
        }catch(Exception e) {
            AppLogger.logWarning("PostJobH5","doJsApi error ",e);
        }
    }

    public String getTitle() {
        return getApiParam2(0);
    }

    public String getContent() {
        return getApiParam2(1);
    }
}
