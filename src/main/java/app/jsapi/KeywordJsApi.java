/*
 * Opens the keyword feed screen for the page's "keyword" call, with parameter 0 as the keyword and
 * parameter 1 as the background colour. It does nothing unless both are non-null, but empty
 * strings still launch the screen.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.KeyWordFeedActivity;

public class KeywordJsApi extends JsApi{
    public static int type = 2;
    public Activity activity;

    public KeywordJsApi(Activity activity) {
        super("keyword", type);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String keyword = getKeyword();
        String backColor = getExtra();
        if(keyword != null && backColor != null) {
            KeyWordFeedActivity.launch(activity,"",keyword,backColor,"");
        }
    }

    public String getKeyword() {
        return getApiParam2(0);
    }

    public String getExtra() {
        return getApiParam2(1);
    }
}
