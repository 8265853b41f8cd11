package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;

/**
 * Like ArticleQueryTask, but loads by item id without refresh or source flags.
 */
class ArticleQueryByIdTask extends ArticleQueryTask {

	ArticleQueryByIdTask(ArticleJumper jumper, String itemId) {
		super(jumper, itemId, false, 0);
	}

	@Override
	public ArticleQueryByIdTask setCallback(com.dormevio.zhiyue.android.view.action.AsyncQuery.LoadCallback<com.dormevio.zhiyue.android.model.meta.article.Article> callback) {
		super.setCallback(callback);
		return this;
	}

	@Override
	protected VoArticleDetail load() throws Exception {
		return jumper.articleService.loadArticleDetailByItemId(itemId, false, 0);
	}
}
