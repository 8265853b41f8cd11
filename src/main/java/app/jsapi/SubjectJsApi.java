/*
 * Opens the topic list for a subject id taken from the first plain parameter. An optional "clipId"
 * is read from the extra parameters. Nothing opens when the subject id is blank.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.util.AppLogger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;

import java.util.HashMap;

public class SubjectJsApi extends JsApi {

    /**
     * 话题列表
     */
    public static int apiType = 1;
    public Activity activity;

    public WebView webView;

    public SubjectJsApi(Activity activity, WebView webView) {
        super("subject", apiType);
        this.activity = activity;
        this.webView = webView;

    }

    @Override
    public void doJsApi() {
        try {
            String subjectId = getSubjectId();
            AppLogger.logVerbose("SubjectJsApi", "doJsApi  subjectId: " + subjectId);
            if (StringUtils.isBlank(subjectId)) {
                AppLogger.logVerbose("SubjectJsApi", "getSubjectId is blank ");
                return;
            }
            HashMap<String, String> otherApiParamsMap = getOtherApiParams();
            String clip = "";
            // Without extra parameters the clip stays an empty string. If the map exists but has
            // no "clipId" key, HashMap.get returns null and clip becomes null.
            if (otherApiParamsMap != null) {
                clip = otherApiParamsMap.get("clipId");
            }
            // The source is fixed to "other" and the last argument to 0.
            TopicListActivity.startTopicList(activity, subjectId, clip, "other", 0);

        } catch (Exception e) {
            AppLogger.logWarning("SubjectJsApi", "doJsApi error ", e);
        }
    }

    public String getSubjectId() {
        return getApiParamNoOtherApiParam(0);
    }


}
