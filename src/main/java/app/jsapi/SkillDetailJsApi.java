package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class SkillDetailJsApi extends JsApi{
	
	public ZhiyueModel model;
	public Activity activity;
	public static int typeId = 0;
	
	public SkillDetailJsApi(Activity activity){
		super("skillDetail",typeId);
		this.activity = activity;
		// The model is fetched once at construction, so doJsApi uses that instance rather than
		// looking it up again.
		this.model = ZhiyueApplication.getInstance().getZhiyueModel();
	}
	
	@Override
	public void doJsApi() {
		if(model.getUser().isAnonymous()){
			VipLoginActivity.start(activity);
		}else{
			User user = model.getUser();
			WhatICanDoActivity.start(activity, 505, user.getSkillDesc());
		}
		
	}
}
