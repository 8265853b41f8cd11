/*
 * Handles "h5Local2": it opens the service detail screen for a keyword (parameter 0), then commits
 * a home-page view statistic with source "h5Search" and the list position from parameter 1.
 */
package app.jsapi;

import android.app.Activity;

import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

public class H5LocalSearchJsApi extends JsApi{
	public Activity activity;
	public static int typeId = 2;

	public H5LocalSearchJsApi(Activity activity) {
		super("h5Local2", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String keyWord = getKeyword();
		if(StringUtils.hasText(keyWord)){
			ServiceDetailInfoActivity.start(activity, null, keyWord);
			// Position defaults to 0. A missing or non-numeric value such as "abc" throws in
			// parseInt, the catch leaves 0, and the statistic is still sent.
			int position = 0;
			try{
				position = Integer.parseInt(getPosition());
			}catch (Exception e){}
			
			String articleClip = ViewArticleCommiter.ArticleClip.HOME_PAGE.getValue();
			StatisticalUtil.commit(ViewArticleCommiter.clipStampWithSource(articleClip,
					keyWord, position, ViewArticleCommiter.CatType.UNKNOW, "h5Search"));
		}
	}
	
	public String getKeyword(){
		return getApiParam2(0);
	}
	
	public String getPosition(){
		return getApiParam2(1);
	}

}
