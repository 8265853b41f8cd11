/*
 * Opens the report screen for a comment, article or user. Parameter 0 names the kind of item and
 * parameter 1 its id. The kind is mapped to a numeric type for InformActivity.
 */
package app.jsapi;

import android.app.Activity;

import app.util.AppLogger;
import com.dormevio.zhiyue.android.view.activity.InformActivity;

public class ReportJsApi extends JsApi {

    /**
     * 举报
     */

    public static int apiType = 2;
    public Activity activity;

    public ReportJsApi(Activity activity) {
        super("report", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        try {
            String typeS = getType();
            String id = getId();
            AppLogger.logVerbose("ReportJsApi", "doJsApi  typeS: " + typeS + "   id: "
                    + id);
            // Only the exact, case-sensitive strings "comment", "article" and "user" map to 2, 3
            // and 4. Anything else keeps -1, so no screen opens; for example "Article" opens
            // nothing.
            int type = -1;
            if ("comment".equals(typeS)) {
                //评论
                type = 2;
            } else if ("article".equals(typeS)) {
                //文章
                type = 3;
            } else if ("user".equals(typeS)) {
                //人
                type = 4;
            }
            if (type > 0) {
                InformActivity.start(activity, id, type);
            }
        } catch (Exception e) {
            AppLogger.logWarning("ReportJsApi", "doJsApi error ", e);
        }
    }

    public String getType() {
        return getApiParam2(0);
    }

    public String getId() {
        return getApiParam2(1);
    }


}
