/*
 * Starts the dating flow for a user id taken from the first bridge parameter. The model's
 * datingUser request runs with a callback that parses the reply as ZenneTraPersonalBean; on
 * success with data, it opens the main screen with the app's zennetra clip and the returned item.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraPersonalBean;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraMainActivity;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

public class DatingJsApi extends JsApi{
	
	public Activity activity;
	
	public static int typeId = 1;

	public DatingJsApi(Activity activity){
		super("dating",typeId);
		this.activity = activity;
	}
	
	@Override
	public void doJsApi() {
		String userId = getUserId();
		// An empty id returns before any request is made.
		if(TextUtils.isEmpty(userId)){
			return;
		}
		
		ZhiyueApplication application = ZhiyueApplication.getInstance();
		ZhiyueModel mModel = application.getZhiyueModel();
		
		mModel.datingUser(activity,userId, new ResponseCallback() {
			
			@Override
			public void onResponse(HttpResponse response)
					throws IOException {
				super.onResponse(response);
				if(response.isSuccess()){
					ZenneTraPersonalBean data = (ZenneTraPersonalBean)response.getData();
					if (data != null) {
						// When the app clips are not loaded, the screen is still started, with a
						// null clip.
						ClipMeta zenneTraClip =  mModel.getAppClips() == null ?  null : mModel.getAppClips().getZenneTraClip();
						ZenneTraMainActivity.startWithClipAndItem(activity, zenneTraClip, data.getData());
					} 
				}
			}
			
			@Override
			public Class parserResultBean() {
				return ZenneTraPersonalBean.class;
			}
		});
	}
	
	public String getUserId(){
		return getApiParam2(0);
	}

}
