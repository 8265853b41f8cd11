/*
 * Background query that asks the model to trade an article known only by item id, passing the
 * favorite flag through, and stores the returned ArticleBvo as the result.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import app.task.QueryTask;

class ArticleTradeByItemIdQuery extends QueryTask<ArticleBvo> {

	final ArticleTradeLoader owner;
	final String itemId;
	final boolean favorite;

	ArticleTradeByItemIdQuery(ArticleTradeLoader owner, String itemId,
							  boolean favorite) {
		this.owner = owner;
		this.itemId = itemId;
		this.favorite = favorite;
	}

	@Override
	public void query(Result result) throws Exception {
		result.result = owner.zhiyueModel.tradeArticleItemId(itemId, favorite);
	}

}
