/*
 * Sends trade requests to the model, either for an Article object or for an article item id. Each
 * method builds a one-off QueryTask whose query stores the model's reply in result.result,
 * attaches the caller's callback and executes it, so the outcome reaches the caller only through
 * that callback.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;

public class ArticleTrader {

    private final ZhiyueModel model;

    public ArticleTrader(ZhiyueModel model) {
        this.model = model;
    }

    public void tradeArticle(final Article article, final boolean trade,
            QueryTask.QueryCallback<ArticleBvo> callback) {
        new QueryTask<ArticleBvo>() {
            @Override
            public void query(QueryTask<ArticleBvo>.Result result) throws Exception {
                // trade is passed through unchanged, and the model decides what true and false
                // mean.
                result.result = model.tradeArticle(article, trade);
            }
        }.setCallback(callback).execute();
    }


    public void tradeArticleItem(final String articleItemId, final boolean trade, QueryTask.QueryCallback<ArticleBvo> callback) {
        new QueryTask<ArticleBvo>() {
            @Override
            public void query(QueryTask<ArticleBvo>.Result result) throws Exception {

                // Same flow as tradeArticle, but keyed by the item id string.
                result.result = model.tradeArticleItemId(articleItemId, trade);
            }
        }.setCallback(callback).execute();
    }
}
