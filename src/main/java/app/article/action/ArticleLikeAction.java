/*
 * Toggles an article's agreed (like) state through the model in a background task. The outcome
 * goes to an optional LikeButtonView, an optional LikeListener and a toast. toggleLike does
 * nothing for a null article; otherwise it captures the current agreed flag and sends it with the
 * source to the model. On a zero result code it updates the icon and count and tells the listener
 * the new state.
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
 * Handles the like/unlike interaction for an article.
 */
public class ArticleLikeAction {

	/**
	 * Listener for like results.
	 */
	public interface LikeListener {
		void onBegin();
		void onLikeResult(boolean liked, LikeResult result, Article article);
	}

	private Context context;
	private ZhiyueModel model;
	private LikeButtonView likeView;
	private LikeListener listener;

	public ArticleLikeAction(Context context, ZhiyueModel model, LikeButtonView likeView, LikeListener listener) {
		this.model = model;
		this.likeView = likeView;
		this.context = context;
		this.listener = listener;
	}

	public void toggleLike(final Article article, final String source) {
		if (article == null) {
			return;
		}
		article.getId();
		// Read before the request. True means the user had already agreed, so a successful
		// response in that case is handled as an unlike.
		boolean liked = article.getUserStat().isAgreed();
		new ImageUploadTask2<LikeResult>() {
			@Override
			public void query(ImageUploadResult result) throws Exception {
				result.data = model.agreeArticle(article, liked, source);
			}

		}.setCallback(new QueryTask.QueryCallback<LikeResult>() {

			@Override
			public void onBegin() {
				if (listener != null) {
					listener.onBegin();
				}
			}

			@Override
			public void handle(Exception e, LikeResult res, int position) {
				if (e != null || res == null) {
					ToastUtils2.showCenteredText(context, "获取数据失败");
				} else {
					if (res.getCode() != 0) {
						// On a non-zero code only the server's message is shown; neither the view
						// nor the listener is touched.
						ToastUtils2.showCenteredText(context, res.getMessage());
					} else {
						if (liked) {
							if (likeView != null) {
								likeView.updateIcon();
								// The count is read from the article's stat as it stands when the
								// response is handled.
								likeView.updateCount(article.getStat().getAgrees());
							}

							if (listener != null) {
								// false reports the article as no longer liked, the opposite of
								// the captured flag; the other branch passes true.
								listener.onLikeResult(false, res, article);
							}

							ToastUtils2.showCenteredText(context, "已取消点赞");
						} else {
							if (likeView != null) {
								likeView.showInactiveIcon();
								likeView.updateCount(article.getStat().getAgrees());
							}

							if (listener != null) {
								listener.onLikeResult(true, res, article);
							}

							ToastUtils2.showCenteredText(context, "点赞成功");
						}
					}
				}
			}
		}).execute();
	}
}
