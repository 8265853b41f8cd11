package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.util.AppLogger;
import io.rong.imlib.RongIMClient;

/** "unread": answers the page with the number of unread chat messages (0 when it is unknown). */
public class UnreadJsApi extends JsApi {

    public Activity activity;
    public WebView webView;

    public UnreadJsApi(Activity activity, WebView webView) {
        super("unread", 0);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        try {
            RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    answer(count == null || count < 0 ? 0 : count);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    answer(0);
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning("UnreadJsApi", "doJsApi error", e);
            answer(0);
        }
    }

    void answer(final int count) {
        if (activity == null) {
            callBackToJs(webView, String.valueOf(count));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBackToJs(webView, String.valueOf(count));
            }
        });
    }
}
