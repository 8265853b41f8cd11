/*
 * Takes one parameter, a page URL, and asks XPage to open the common web view route with it under
 * the key page_url.
 */
package app.jsapi;

import android.app.Activity;

import com.wellatro.xpage.XPage;

import java.util.HashMap;

/**
 * 拼团
 */
public class GotoPinTuanJsApi extends JsApi {
    public Activity activity;
    public static int paramCount = 1;

    public GotoPinTuanJsApi(Activity activity) {
        super("gotoPinTuan", paramCount);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String url = getPageUrl();
        HashMap params = new HashMap<>();
        params.put("page_url",url);
        XPage.getInstance().dispatchToPage("/b/xbird_business/common_web_view",params);

    }

    /**
     * Parameter 0 is forwarded to the route unchanged.
     */
    public String getPageUrl() {
        return this.getApiParam2(0);
    }
}
