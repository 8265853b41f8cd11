/*
 * Each call creates a new query task, built either from a full Article or from an item id,
 * attaches the callback and executes it immediately. Both queries read zhiyueModel from this
 * loader, so it must be non-null.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import app.task.QueryTask;

public class ArticleTradeLoader {

	final ZhiyueModel zhiyueModel;

	public ArticleTradeLoader(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void tradeArticle(Article article, boolean favorite,
			QueryTask.QueryCallback<ArticleBvo> callback) {
		new ArticleTradeQuery(this, article, favorite).setCallback(callback)
				.execute();
	}

	public void tradeArticleItemId(String itemId, boolean favorite,
			QueryTask.QueryCallback<ArticleBvo> callback) {
		new ArticleTradeByItemIdQuery(this, itemId, favorite)
				.setCallback(callback).execute();
	}

}
