/*
 * Closes the current page. In a chat activity it calls that activity's removePage. Anywhere else
 * it posts a PageRemoveEvent on the default EventBus, carrying the web view's JsApi tag for
 * subscribers to act on.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.event.PageRemoveEvent;
import app.util.AppLogger;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingRongCloundActivity;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

import io.rong.eventbus.EventBus;

public class RemovePageJsApi extends JsApi {

    /**
     * 关闭当前页面
     */
    public static int apiType;
    public Activity activity;
    public WebView webView;

    public RemovePageJsApi(Activity activity, WebView webView) {
        super("removePage", apiType);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("RemovePageJsapi", "doJsApi ");
            // The web view must be a JsWebView. Any other type throws ClassCastException, and a
            // null one throws NullPointerException; both are caught and logged below.
            String jsApiTag = ((JsWebView) webView).getJsApiTag();
            AppLogger.logVerbose("RemovePageJsapi", "jsApiTag: " + jsApiTag);
            // The chat activity removes the page directly, so it gets no event.
            if (activity instanceof ChattingRongCloundActivity) {
                ((ChattingRongCloundActivity) activity).removePage();
            } else {
                EventBus.getDefault().post(new PageRemoveEvent(jsApiTag));
            }

        } catch (Exception e) {
            AppLogger.logWarning("RemovePageJsapi", "doJsApi error ", e);
        }
    }


}
