package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import app.task.QueryTask.QueryCallback;

/**
 * Loads an article by id and builds it, without opening anything: the callback gets the
 * Article, or the exception when it could not be loaded or built.
 */
class ArticleQueryTask extends com.dormevio.zhiyue.android.utils.task.LoadTask<Void, Void, Article> {

	final ArticleJumper jumper;
	final String itemId;
	final boolean refresh;
	final int currentArticleFrom;
	QueryCallback<Article> callback;

	ArticleQueryTask(ArticleJumper jumper, String itemId, boolean refresh, int currentArticleFrom) {
		this.jumper = jumper;
		this.itemId = itemId;
		this.refresh = refresh;
		this.currentArticleFrom = currentArticleFrom;
	}

	public ArticleQueryTask setCallback(QueryCallback<Article> callback) {
		this.callback = callback;
		return this;
	}

	/** The detail to build the article from; by article id here. */
	protected VoArticleDetail load() throws Exception {
		return jumper.articleService.loadArticleDetail(itemId, refresh, currentArticleFrom);
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onBegin();
		}
	}

	@Override
	protected Article doInBackground(Void... params) throws Exception {
		VoArticleDetail detail = load();
		if (detail == null) {
			throw new Exception(jumper.activity.getString(R.string.load_data_failed));
		}
		return ArticleBuilder.make(detail, null, jumper.application.getHtmlParser(),
				jumper.application.getZhiyueModel().getMaxArticleImageWidth());
	}

	@Override
	protected void onPostExecute(Article result) {
		if (callback != null) {
			callback.handle(result == null ? getError() : null, result, result == null ? 0 : 1);
		}
	}
}
