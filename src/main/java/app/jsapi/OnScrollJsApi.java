/*
 * Lets a page script follow scrolling of the activity's list with id list. It installs a listener
 * on that list, and each scroll state change reports the WebView's vertical screen position back
 * to the script under the callback id taken from the first parameter.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import app.util.AppLogger;

public class OnScrollJsApi extends JsApi {

    public static int requestCode = 1;
    public Activity activity;
    public WebView webView;

    public OnScrollJsApi(Activity activity, WebView webView) {
        super("onscroll", requestCode);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doJsApi() {
        try {
            // If the activity has no such list, the call does nothing; a view of another type
            // fails the cast, and the exception is logged.
            LoadMoreListView listView = (LoadMoreListView) activity.findViewById(R.id.list);
            if (listView != null) {
                listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if(webView != null){
                            int[] location = new int[2];
                            // getLocationOnScreen fills location with x then y, so only index 1 is
                            // used; for a WebView whose top sits 120 pixels down, the script
                            // receives -121.
                            webView.getLocationOnScreen(location);
                            // reports the bitwise complement (-y - 1) of the WebView's top on screen
                            executeToJsWithValue(webView, getCallbackId(), ~location[1] + "");
                        }else{
                            AppLogger.logInfo("WebViewOnScrollJsApi","webView is null");
                        }

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            }
        } catch (Exception ex) {
            AppLogger.logWarning("WebViewOnScrollJsApi", "doJsApi error ", ex);
        }
    }

    public String getCallbackId() {
        return getApiParam2(0);
    }
}
