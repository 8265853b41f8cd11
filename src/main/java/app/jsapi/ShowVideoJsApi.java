/*
 * Plays a video URL, taken from a page script's first parameter, in the preview screen, and passes
 * article statistics when the host is an article frame.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.article.ArticleActivityFrame;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import app.util.AppLogger;
import app.util.StringUtils;

public class ShowVideoJsApi extends JsApi {

    public static int requestCode = 1;
    public Activity activity;

    public ShowVideoJsApi(Activity activity) {
        super("showVideo", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        final String url = getUrl();
        // An empty URL makes the call do nothing.
        if(StringUtils.hasText(url)){
            AppLogger.logWarn("shanbo", "doJsApi " + url);
            // Inside an article frame, its target id and log info go with the NORMAL category; any
            // other host sends empty strings and UNKNOW.
            if (activity instanceof ArticleActivityFrame) {
                String targetId = ((ArticleActivityFrame) activity).getTargetId();
                String logInfo = ((ArticleActivityFrame) activity).getLogInfo();
                VideoPreviewActivity.startPreviewWithStats(activity, url, targetId, logInfo, ViewArticleCommiter.CatType.NORMAL);
            } else {
                VideoPreviewActivity.startPreviewWithStats(activity,url, "", "", ViewArticleCommiter.CatType.UNKNOW);
            }

        }

    }

    public String getUrl() {
        return getApiParam2(0);
    }
}
