/*
 * JS API named "subject" that opens TopicListActivity for the subject id given as the first
 * parameter. It passes along a clipId taken from the call's parameter map.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;

import java.util.HashMap;

public class SubjectJsApi extends BaseJsApi {

    static int apiVersion = 1;
    Activity activity;
    WebView webView;

    public SubjectJsApi(Activity activity, WebView webView) {
        super("subject", apiVersion);
        this.activity = activity;
        this.webView = webView;
    }

    public String getSubjectId() {
        return getStringParam(0);
    }

    @Override
    public void doJsApi() {
        try {
            String subjectId = getSubjectId();
            LogUtils2.d("SubjectJsApi", "doJsApi  subjectId: " + subjectId);
            // A blank id is logged and ignored, so no screen opens.
            if (StringUtils.isBlank(subjectId)) {
                LogUtils2.d("SubjectJsApi", "getSubjectId is blank ");
                return;
            }
            HashMap<String, String> queryParam = getParamMap();
            // With no parameter map, clipId becomes the empty string; with a map that lacks the
            // key, it is null.
            String clipId = queryParam != null ? queryParam.get("clipId") : "";

            // The "other" source tag and the 0 argument are the same for every call from this API.
            TopicListActivity.startTopicList(activity, subjectId, clipId, "other", 0);
        } catch (Exception e) {
            LogUtils2.e("SubjectJsApi", "doJsApi error ", e);
        }
    }
}
