/*
 * Toggles an article's starred state in a background task and reports the outcome through toasts
 * and an optional FavoriteCallback. toggleFavorite reads the current starred flag, passes it with
 * refreshStat to the model's starArtcle call inside an ImageUploadTask2, and handle uses that same
 * captured flag to pick the message. This way the wording follows the direction of the toggle that
 * was requested.
 */
package app.article.action;

import app.task.QueryTask;
import android.content.Context;

import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;

import app.task.ImageUploadTask2;
import app.util.ToastUtils2;

/**
 * Handles the favorite/unfavorite interaction for an article.
 */
public class ArticleFavoriteAction {

	private Context context;
	private ZhiyueModel model;

	/**
	 * Callback for favorite operation results.
	 */
	public interface FavoriteCallback {
		void success();
		void onFailure();
	}

	public ArticleFavoriteAction(Context context, ZhiyueModel model) {
		this.context = context;
		this.model = model;
	}

	public void toggleFavorite(final Article article, boolean refreshStat, final FavoriteCallback callback) {
		// Captured once before the task starts. The request and the choice of toast both use this
		// value, not the article's state when the response arrives.
		boolean starred = article.getUserStat().isStarred();
		new ImageUploadTask2<LikeResult>() {
			@Override
			public void query(ImageUploadResult result) throws Exception {
				result.data = model.starArtcle(article, starred, refreshStat);
			}
		}.setCallback(new QueryTask.QueryCallback<LikeResult>() {
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception e, LikeResult result, int position) {
				// On an exception or a null result, onFailure is called when a callback is given.
				if (e != null || result == null) {
					ToastUtils2.showCenteredText(context, "获取数据失败");
					if (callback != null) {
						callback.onFailure();
					}
				} else {
					// A non-zero result code counts as a failure even though the request itself
					// completed without an exception.
					if (result.getCode() != 0) {
						if (starred) {
							ToastUtils2.showCenteredText(context, "取消收藏失败");
						} else {
							ToastUtils2.showCenteredText(context, "收藏失败");
						}
						callback.onFailure();
					} else {
						if (starred) {
							ToastUtils2.showCenteredText(context, "已取消收藏");
						} else {
							ToastUtils2.showCenteredText(context, "收藏成功");
						}
						callback.success();
					}
				}
			}
		}).execute();
	}
}
