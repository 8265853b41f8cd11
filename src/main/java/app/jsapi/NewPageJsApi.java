/*
 * Opens the URL from parameter 0 in a new window. Links whose text contains "view=3p" or
 * "view=3l", in any letter case, open in the fullscreen web view. All other links open in the
 * simple browser with an empty title. A blank URL does nothing.
 */
package app.jsapi;

import android.app.Activity;

import app.util.AppLogger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

/**
 * 客户端扩展接口：调起新窗口，传递链接地址
 */
public class NewPageJsApi extends JsApi {
    public static String LOG_TAG = "NewPageJsApi";

    /**
     * 新的窗口
     */

    public static int apiType = 1;
    public Activity activity;


    public NewPageJsApi(Activity activity) {
        super("newPage", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String url = getUrl();
        AppLogger.logWarn(LOG_TAG, "doJsApi  Url: " + url);
        if (StringUtils.hasText(url)) {
            // The match is a plain substring check on the lower-cased URL, so "?VIEW=3P" also
            // matches, and the text can appear anywhere in the link.
            if (url.toLowerCase().contains("view=3p") || url.toLowerCase().contains("view=3l")) {
                FullscreenWebviewActivity.openUrl(activity, url);

            } else {
                SimpleBorwser.startBrowser(activity, "", url);
            }
            // When the caller is itself a fullscreen web view, it is finished after the new page
            // starts, so the new page takes its place instead of stacking on it.
            if (activity instanceof FullscreenWebviewActivity) {
                activity.finish();
            }

        }


    }

    public String getUrl() {
        return getApiParam2(0);
    }


}
