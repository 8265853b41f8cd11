/*
 * Keeps ArticleQueryTask's callback flow and article building, and overrides only load() so the
 * detail is fetched by item id rather than by article id.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import app.task.QueryTask;

/**
 * Like ArticleQueryTask, but loads by item id without refresh or source flags.
 */
class ArticleQueryByIdTask extends ArticleQueryTask {

	ArticleQueryByIdTask(ArticleJumper jumper, String itemId) {
		// false and 0 fill refresh and currentArticleFrom, and load() below passes the same
		// constants.
		super(jumper, itemId, false, 0);
	}

	@Override
	public ArticleQueryByIdTask setCallback(app.task.QueryTask.QueryCallback<com.dormevio.zhiyue.android.model.meta.article.Article> callback) {
		super.setCallback(callback);
		return this;
	}

	@Override
	protected VoArticleDetail load() throws Exception {
		return jumper.articleService.loadArticleDetailByItemId(itemId, false, 0);
	}
}
