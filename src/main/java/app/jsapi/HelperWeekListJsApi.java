/*
 * Opens the mutual-help ranking screen with the default ranking type for the app's mutual clip,
 * passing an empty id when the model has no such clip.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualRankingActivity;

public class HelperWeekListJsApi extends JsApi {

	/**
	 * Left at its default of zero, so the call is registered with no arguments.
	 */
	public static int argCount;
	public Activity activity;

	public HelperWeekListJsApi(Activity activity) {
		super("helperWeekList", argCount);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getMutualClip();
		MutualRankingActivity.launchWithType(activity, clipMeta == null ? "" : clipMeta.getId(), MutualRankingActivity.DEFAULT_RANKING_TYPE);
	}
}
