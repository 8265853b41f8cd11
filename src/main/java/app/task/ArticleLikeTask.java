/*
 * Runs a like, dislike or reset of an article through the model on a background thread, then hands
 * an integer result to an optional callback on the main thread. The result is either what the
 * model call returns or a negative code chosen in doInBackground for an unknown action or a caught
 * failure.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;

import org.apache.http.HttpException;

public class ArticleLikeTask extends AsyncTask<Void, Void, Integer> {

	public final ZhiyueModel   model;
	public final Article       article;
	/**
	 * Selects the model call: -1 dislikes, 0 resets, 1 likes; any other value makes no call.
	 */
	public final int           action;
	/**
	 * Passed only to likeArticle, so it has no effect for the other actions.
	 */
	public final boolean       flag;

	public ArticleLikeCallback callback;

	public ArticleLikeTask(Article article, int action, boolean flag,
			ZhiyueModel model) {
		this.article = article;
		this.action = action;
		this.flag = flag;
		this.model = model;
	}

	@Override
	public Integer doInBackground(Void... params) {
		try {
			// -3 when the action is not one of -1, 0, 1
			Integer result = -3;
			if (action == -1) {
				result = model.dislikeArticle(article);

			} else if (action == 0) {
				result = model.resetArticle(article);
			} else if (action == 1) {

				result = model.likeArticle(article, flag);
			}

			return result;

		} catch (DataParserException e) {
			e.printStackTrace();
			return -2;
		} catch (HttpException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// With no callback set, the result is dropped.
		if (callback != null) {
			callback.onResult(result);
		}
	}

	public ArticleLikeTask setCallback(ArticleLikeCallback callback) {
		this.callback = callback;
		return this;
	}

	public static interface ArticleLikeCallback {
		public void onResult(Integer result);
	}

}
