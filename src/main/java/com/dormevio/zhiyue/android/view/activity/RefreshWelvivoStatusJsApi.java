package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.danmaku.ActivityStack;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoHomeView;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;

/**
 * Refreshes the controller of a WelvivoMainActivity on the stack. Param 0 equal to "1" also
 * requests refreshView.
 */
public class RefreshWelvivoStatusJsApi extends BaseJsApi {
	static int apiLevel;

	Activity activity;
	
	ZhiyueModel zhiyueModel;

	public RefreshWelvivoStatusJsApi(Activity activity) {
		super("refreshWelvivoStatus", apiLevel);
		this.activity = activity;
	}


	public String getType() {
		return getParam(0);
	}

	@Override
	public void doJsApi() {
		try {
			LogUtils2.d("RefreshWelvivoStatusJsApi", "doJsApi");
			// Kept on the instance because HomeDataLoader and RefreshWelvivoCallback read it
			// through owner. It must be set before loadHomeData.
			zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
			String type =  getType();
			
			WelvivoHomeView controller = null;
			// Only the first WelvivoMainActivity found is used.
			for (Activity activity1 : ActivityStack.getInstance().getActivities()) {
				if(activity1 instanceof WelvivoMainActivity){
					controller = ((WelvivoMainActivity)activity1).getController();
					break;
				}
			}
			
			// Without such an activity, nothing is loaded, broadcast or refreshed.
			if(controller == null){
				return ;
			}
			
			// The loaded home data is applied in RefreshWelvivoCallback, not here.
			loadHomeData(controller);
			
			Intent intent = new Intent("Welvivo_Refresh_Status_Url");
			
			activity.sendBroadcast(intent);
			
			if("1".equals(type)){
				controller.refreshView();
			}
			
		} catch (Exception e) {
			LogUtils2.d("RefreshWelvivoStatusJsApi", "doJsApi error ",e);
		}

	}
	
	private void loadHomeData(WelvivoHomeView controller){
		HomeDataLoader task = new HomeDataLoader(this);
		task.setCallback(new RefreshWelvivoCallback(this,controller));
		task.execute();
	}
	
	

}
