/*
 * Handles the "articleDetail4Search" bridge call: it takes an article id from the first parameter,
 * records a view statistic tagged with the search-result source, then opens that article.
 */
package app.jsapi;

import android.app.Activity;

import app.util.ArticleJumper;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

public class ArticleDetailSearchJsApi extends JsApi{
	
	public Activity activity;
	
	public static int typeId = 1;

	public ArticleDetailSearchJsApi(Activity activity) {
		super("articleDetail4Search", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String articleId = getArticleId();
		// A blank or missing id skips both the statistic and the navigation, so nothing happens.
		if(StringUtils.hasText(articleId)){
			StatisticalUtil.commit(ViewArticleCommiter.clipStampWithSource(
					"0", articleId, 0, ViewArticleCommiter.CatType.UNKNOW, "SearchResultViewController"));
			new ArticleJumper(activity, true).openArticleByIdAt(articleId, false, 1);
		}
	}
	
	public String getArticleId(){
		return getApiParam2(0);
	}

}
