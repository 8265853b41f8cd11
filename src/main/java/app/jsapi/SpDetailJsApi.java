/*
 * Handles "spDetail": it opens the sp detail screen when both page id (parameter 0) and sp id
 * (parameter 1) are present. start takes spId before pageId, the reverse of the parameter order.
 */
package app.jsapi;

import android.app.Activity;

import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;

public class SpDetailJsApi extends JsApi{
	
	public Activity activity;
	
	public static int typeId = 2;

	public SpDetailJsApi(Activity activity) {
		super("spDetail", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String pageId = getPageId();
		String spId = getSpId();
		if(StringUtils.hasText(pageId) && StringUtils.hasText(spId)){
			SpDetailActivity.start(activity, spId, pageId);
		}
	}
	
	public String getSpId(){
		return getApiParam2(1);
	}
	
	public String getPageId(){
		return getApiParam2(0);
	}

}
