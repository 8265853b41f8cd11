/*
 * Opens an in-app article for the page's "articleDetail" call, using parameter 0 as the article
 * id. A blank or missing id does nothing; otherwise a view statistic tagged "jsArticleDetail" is
 * committed before ArticleJumper opens the article.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import app.util.ArticleJumper;
import app.util.StringUtils;

public class ArticleDetailJsApi extends JsApi {
    public static int type = 1;
    public Activity activity;

    public ArticleDetailJsApi(Activity activity) {
        super("articleDetail", type);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String articleId = getArticleId();
        if (StringUtils.hasText(articleId)) {
            // The statistic is committed before navigation, so it is recorded even if opening the
            // article fails afterwards.
            StatisticalUtil.commit(ViewArticleCommiter.clipStampWithSource("0", articleId, 0, ViewArticleCommiter.CatType.UNKNOW, "jsArticleDetail"));
            ArticleJumper articleJumper = new ArticleJumper(activity,true);
            articleJumper.openArticleByIdAt(articleId, false, 1);
        }
    }

    public String getArticleId() {
        return getApiParam2(0);
    }

}
