/*
 * Handles "sp2Detail": it opens the service detail screen for the id in the first bridge
 * parameter, passing null as the second argument; a blank id does nothing.
 */
package app.jsapi;

import android.app.Activity;

import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;

public class ServiceDetailJsApi extends JsApi{
	
	public Activity activity;
	
	public static int typeId = 1;

	public ServiceDetailJsApi(Activity activity) {
		super("sp2Detail", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String detailId = getDetailId();
		if(StringUtils.hasText(detailId)){
			ServiceDetailInfoActivity.start(activity, null, detailId);
		}
	}
	
	public String getDetailId(){
		return getApiParam2(0);
	}

}
