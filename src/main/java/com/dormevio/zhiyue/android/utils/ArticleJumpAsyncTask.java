package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;

import org.apache.http.HttpException;

/**
 * Loads an article detail from the network, always fresh (no cache), then opens it through the
 * jumper; a failed load ends in the jumper's load-failed toast.
 */
class ArticleJumpAsyncTask extends com.dormevio.zhiyue.android.utils.task.LoadTask<Void, Void, VoArticleDetail> {

	final ArticleJumper jumper;
	final String articleId;
	final boolean refresh;
	final int currentArticleFrom;
	final int goToCmt;
	final boolean goToVote;

	ArticleJumpAsyncTask(ArticleJumper jumper, String articleId, boolean refresh,
						 int currentArticleFrom, int goToCmt, boolean goToVote) {
		this.jumper = jumper;
		this.articleId = articleId;
		this.refresh = refresh;
		this.currentArticleFrom = currentArticleFrom;
		this.goToCmt = goToCmt;
		this.goToVote = goToVote;
	}

	@Override
	protected VoArticleDetail doInBackground(Void... params) throws HttpException, ApiException {
		return jumper.articleService.loadArticleDetail(articleId, refresh, currentArticleFrom);
	}

	@Override
	protected void onPostExecute(VoArticleDetail result) {
		jumper.gotoArticleBvoFull(result, goToCmt, goToVote, false, 0, null, 0L);
	}
}
