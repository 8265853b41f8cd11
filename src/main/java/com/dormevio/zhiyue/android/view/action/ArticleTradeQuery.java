/*
 * Background query used by ArticleTradeLoader.tradeArticle: it passes the Article and favorite
 * flag to the model's tradeArticle and stores the returned ArticleBvo; exceptions are not caught
 * here.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import app.task.QueryTask;

class ArticleTradeQuery extends QueryTask<ArticleBvo> {

	final ArticleTradeLoader owner;
	final Article article;
	final boolean favorite;

	ArticleTradeQuery(ArticleTradeLoader owner,
                      Article article, boolean favorite) {
		this.owner = owner;
		this.article = article;
		this.favorite = favorite;
	}

	@Override
	public void query(Result result) throws Exception {
		result.result = owner.zhiyueModel.tradeArticle(article, favorite);
	}

}
