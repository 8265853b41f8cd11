/*
 * JS API named searchClip. It reads a clip id from parameter 0 and a clip type from parameter 1
 * with getApiParam2. When the id is non-empty it opens NewSearchActivity with both values. It
 * extends JsApi directly instead of BaseJsApi.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;

import app.jsapi.JsApi;

public class SearchClipJsApi extends JsApi {
    static int apiLevel = 1;

    Activity activity;

    public SearchClipJsApi(Activity activity) {
        super("searchClip", apiLevel);
        this.activity = activity;
    }

    public String getClipId() {
        return getApiParam2(0);
    }
    public String getClipType() {
        return getApiParam2(1);
    }
    @Override
    public void doJsApi() {
        try {
            String clipId =  getClipId();
            // An empty or missing id does nothing; the type is passed exactly as read and is not
            // checked.
            if(StringUtils.isNotEmpty(clipId)) {
                NewSearchActivity.start(activity, clipId, getClipType());
            }

        } catch (Exception e) {
            LogUtils2.e("SearchJsApi", "doJsApi error ", e);
        }
    }
}
