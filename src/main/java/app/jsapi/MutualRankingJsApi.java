/*
 * Looks up the mutual clip from the model's app clips and launches MutualRankingActivity for it
 * with ALT_RANKING_TYPE from the stored activity.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualRankingActivity;

/**
 * Opens the mutual ranking page for the app's mutual clip.
 */
public class MutualRankingJsApi extends JsApi {

    public static int sortOrder = 0;

    public Activity activity;

    public MutualRankingJsApi(Activity activity) {
        super("helperTotalList", sortOrder);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        ClipMeta clip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getMutualClip();
        // Without a mutual clip the activity is still launched, with an empty id.
        String clipId = clip == null ? "" : clip.getId();
        MutualRankingActivity.launchWithType(activity, clipId, MutualRankingActivity.ALT_RANKING_TYPE);
    }
}
