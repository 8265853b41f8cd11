package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.service.ArticleService;

import org.apache.http.HttpException;

/**
 * Opens the article a link points at: takes the article id out of the link
 * ({@link ArticleService#articleIdOf}), loads its detail and opens it with the given entry.
 * start is passed on as the jump's forceResult.
 */
class ArticleLinkTask extends com.dormevio.zhiyue.android.utils.task.LoadTask<Void, Void, VoArticleDetail> {

	final ArticleJumper jumper;
	final String link;
	final boolean start;
	final String entry;

	ArticleLinkTask(ArticleJumper jumper, String link, boolean start, String entry) {
		this.jumper = jumper;
		this.link = link;
		this.start = start;
		this.entry = entry;
	}

	@Override
	protected VoArticleDetail doInBackground(Void... params) throws HttpException, ApiException {
		String articleId = ArticleService.articleIdOf(link);
		if (articleId == null) {
			return null;
		}
		return jumper.articleService.loadArticleDetail(articleId, false, 0);
	}

	@Override
	protected void onPostExecute(VoArticleDetail result) {
		jumper.gotoArticleBvoFull(result, 0, start, false, 0, entry, 0L);
	}
}
