/*
 * Handles a tap on a search result inside a web page by reporting a search-click statistic and
 * opening the tapped article; without a keyword it does nothing.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import app.util.ArticleJumper;
import app.util.StringUtils;

public class H5ArticleJsApi extends JsApi {
    public Activity activity;
    public static int version = 4;

    public H5ArticleJsApi(Activity activity) {
        super("h5Article", version);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        //传入参数  文章itemID  articleID keyword
        String sourceItemId = getItemId();

        String keyword = getKeyword();
        String articleId = getArticleId();
        // Position stays 0 when the fourth parameter is missing or not a number, because the parse
        // exception is swallowed.
        int position = 0;
        try {
            String positionStr = getPosition();
            position = Integer.parseInt(positionStr);
        } catch (Exception ex) {

        }
        if (StringUtils.hasText(keyword)) {
            // 搜索结果点击
            String launchId = ViewArticleCommiter.buildSearchClick(articleId, keyword, position, "h5Search");
            StatisticalUtil.report(launchId);
            // The article is opened by its item id; the article id is used only for the statistic.
            new ArticleJumper(activity, true)
                    .openArticleByIdAt(sourceItemId, false, 1);
        }
    }

    public String getKeyword() { return getApiParam2(2); }

    public String getArticleId() {
        return getApiParam2(0);
    }

    public String getItemId() { return getApiParam2(1); }

    public String getPosition() { return getApiParam2(3); }

}
