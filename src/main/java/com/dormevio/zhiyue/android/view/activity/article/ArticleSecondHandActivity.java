package com.dormevio.zhiyue.android.view.activity.article;

import com.guanquan.R;

import app.util.StringUtils;

/**
 * The article screen of a second-hand post: the price stands under the title, worked out as the
 * second-hand lists do (trade type 1 is a price limit; otherwise 0 is free; no price is 面议).
 */
public class ArticleSecondHandActivity extends ArticleForumActivity {

    @Override
    public void bindArticle() {
        super.bindArticle();
        if (creatorView != null) {
            String creator = article.getCreator() == null ? "" : article.getCreator().getName() + "  ";
            creatorView.setText(creator + priceText());
        }
    }

    public final String priceText() {
        String price = "面议";
        if (article.getTradeType() == 1) {
            if (article.getSalePrice() > 0) {
                price = StringUtils.formatPrice(article.getSalePrice()) + "元" + getString(R.string.price_limit);
            }
        } else if (article.getSalePrice() == 0) {
            price = "免费";
        } else if (article.getSalePrice() > 0) {
            price = StringUtils.formatPrice(article.getSalePrice()) + "元";
        }
        return price;
    }
}
