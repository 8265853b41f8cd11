package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.help.HelpMyRepliedActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class MyHelperRepliedJsApi extends JsApi{
	
	public Activity activity;
	
	public static int typeId = 0;

	public MyHelperRepliedJsApi(Activity activity) {
		super("myHelperReplied", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		ZhiyueModel mModel = ZhiyueApplication.getInstance().getZhiyueModel();
		if (mModel.isUserAnonymous()) {
			VipLoginActivity.start(activity);
		} else {
			// Only a user whose flag is exactly "1" reaches the replied list. Any other value
			// opens the skill page with an empty description.
			if ("1".equals(mModel.getUser().getIsWarmUser())) {
				HelpMyRepliedActivity.start(activity);
			} else {
				WhatICanDoActivity.startWithDesc(activity,
						52, "");
			}
		}
	}

	/**
	 * This is the only API in this set that overrides isAsync.
	 */
	@Override
	public boolean isAsync() {
		return true;
	}

}
