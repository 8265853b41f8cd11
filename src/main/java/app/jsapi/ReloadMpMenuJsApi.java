/*
 * Asks the chat screen beneath the current page to reload its menu. Only the activity directly
 * under the top of the activity stack is checked. If that activity is not a
 * ChattingRongCloundActivity, the call does nothing.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.danmaku.ActivityStack;
import app.util.AppLogger;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingRongCloundActivity;

public class ReloadMpMenuJsApi extends JsApi {

    public static int apiType;
    public Activity activity;
    public WebView webView;


    public ReloadMpMenuJsApi(Activity activity, WebView webView) {
        super("reloadMpMenu", apiType);
        this.activity = activity;
        this.webView = webView;
        // Every new handler calls prepare() on the application instance before any call is
        // handled.
        ZhiyueApplication zhiyueApplication = ZhiyueApplication.getInstance();
        zhiyueApplication.prepare();
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("ReloadMpMenuJsApi", "doJsApi  ");
            // This reads the previous activity from the stack, not the host activity passed to the
            // constructor.
            Activity activity1 = ActivityStack.getInstance().getPreviousActivity();
            // A null previous activity fails the instanceof test, so nothing is reloaded.
            if (activity1 instanceof ChattingRongCloundActivity) {
                AppLogger.logVerbose("ReloadMpMenuJsApi", "doJsApi  activity1 instanceof ChattingRongCloundActivity");
                ((ChattingRongCloundActivity) activity1).reloadMpMenu();
            }
        } catch (Exception e) {
            // Failures are logged at error level here, while most of the other handlers log at
            // warning level.
            AppLogger.logError("ReloadMpMenuJsApi", "doJsApi error ", e);
        }

    }
}
