/*
 * Handles "h5Local": when page id (parameter 0) and sp id (parameter 1) are both present, it opens
 * the sp detail screen and commits a home-page view statistic keyed by the page id, with the
 * position from parameter 2.
 */
package app.jsapi;

import android.app.Activity;

import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

public class H5LocalSpDetailJsApi extends JsApi{
	public Activity activity;
	public static int typeId = 3;

	public H5LocalSpDetailJsApi(Activity activity) {
		super("h5Local", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String pageId = getPageId();
		String spid = getSpId();
		// If either id is blank, neither the screen nor the statistic happens.
		if(StringUtils.hasText(pageId) && StringUtils.hasText(spid)){
			SpDetailActivity.start(activity, spid, pageId);
			// An unparsable position such as "" throws in parseInt and leaves 0, and the statistic
			// is still committed.
			int position = 0;
			try{
				position = Integer.parseInt(getPosition());
			}catch(Exception e){}
			String articleClip = ViewArticleCommiter.ArticleClip.HOME_PAGE.getValue();
			StatisticalUtil.commit(ViewArticleCommiter.clipStampWithSource(articleClip,
					pageId, position, ViewArticleCommiter.CatType.UNKNOW, "h5Search"));
		}
	}
	
	public String getSpId(){
		return getApiParam2(1);
	}
	
	public String getPageId(){
		return getApiParam2(0);
	}
	
	public String getPosition(){
		return getApiParam2(2);
	}

}
